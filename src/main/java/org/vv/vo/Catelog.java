package org.vv.vo;

import java.io.Serializable;

/**
 * A category of the main grid, read from index.xml; MainActivity hands it on to
 * ContentActivity as the extra "catelog".
 */
public class Catelog implements Serializable {
    private String id;
    private String name;

    public Catelog(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
