#!/bin/sh
# Run by Maven in target/ with the project folder as $1: unpacks the AARs that
# maven-dependency-plugin copied to aar/main and aar/test, puts their classes on the class
# path, and lets Debian's aapt make R (package org.vv.qq.name) and the resources apk.
set -e
mkdir -p classes test-classes generated-sources/r tmp
res=''
pkgs=''
for a in aar/main/*.aar aar/test/*.aar; do
    d=$(dirname $a)/$(basename $a .aar)
    rm -rf $d
    unzip -qo $a -d $d
    case $a in aar/main/*) to=classes ;; *) to=test-classes ;; esac
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $to -x 'META-INF/*'
    if [ $to = classes ] && [ -d $d/res ]; then
        # aapt 1 does not know the <id name="x"/> shorthand.
        find $d/res -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
        res="$res -S $d/res"
        pkgs="$pkgs$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml):"
    fi
done
aapt package -f -m --auto-add-overlay --custom-package org.vv.qq.name \
    -M $1/src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S $1/src/main/res $res --extra-packages ${pkgs%:} \
    -J generated-sources/r -F resources.ap_
