/*
 * Robolectric tests drive the app as a user would. Each test starts MainActivity from the
 * manifest's launch intent and taps grid cells. It reads the intent each tap recorded and builds
 * the next activity from it by hand. The clipboard is checked through HXWActivity.paste and toasts
 * through ShadowToast. One test changes the default locale, which ChineseCode.isTW reads on each
 * call, and restores it before leaving.
 */
package org.vv.qq.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.thjhsoft.protocal.UserProtocolActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup drives the activity through create, start and resume, so listeners and adapters exist
     * before any assertion.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the launcher activity of the manifest, as Android does. */
    private MainActivity main() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Proves that the manifest marks MainActivity as the launcher, so every test begins on the
        // screen users see first.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return start(MainActivity.class, launch);
    }

    /** Taps a cell as a user would and returns the intent of the activity that it started. */
    private Intent tap(AdapterView<?> grid, int position) {
        // The cell view is built fresh from the adapter, and the position is passed as both
        // position and id, which is what the item click listeners receive.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Runs work posted to the main looper, so any activity the click starts is recorded before
        // it is read.
        ShadowLooper.idleMainLooper();
        // Pops recorded intents in start order and returns null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static List<String> texts(AdapterView<?> grid) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Reading text from the adapter's own views checks what is displayed, after any
            // traditional-char conversion.
            texts.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        return texts;
    }

    @Test
    public void mainGridListsBuiltInEntriesThenIndexInOrderColouredByPosition() {
        MainActivity main = main();
        AdapterView<?> grid = main.findViewById(R.id.gv_catelog);
        // Two fixed entries come before the five categories, so index 2 is the first category and
        // index 0 opens the converter.
        assertEquals(Arrays.asList("火星文", "emoji 图标", "男生网名", "女生网名", "情侣网名", "伤感网名", "英文网名"), texts(grid));
        TextView cell = (TextView) grid.getAdapter().getView(6, null, grid);
        // The seventh cell's background is expected to be a ColorDrawable of light_green.
        assertEquals(main.getColor(R.color.light_green), ((ColorDrawable) cell.getBackground()).getColor());
    }

    @Test
    public void taiwanLocaleShowsCategoriesAndNicknamesInTraditionalChars() {
        Locale locale = Locale.getDefault();
        // isTW reads the default country on each call, so setting it here affects only this test
        // until the finally block restores it.
        Locale.setDefault(Locale.TAIWAN);
        try {
            AdapterView<?> grid = main().findViewById(R.id.gv_catelog);
            assertEquals(Arrays.asList("火星文", "emoji 图标", "男生網名", "女生網名", "情侶網名", "傷感網名", "英文網名"), texts(grid));
            // Index 2 is the first category, the same one checked in simplified form by
            // categoryCellShowsItsNicknamesAndTapCopiesOne.
            ContentActivity content = start(ContentActivity.class, tap(grid, 2));
            assertEquals("孤獨的王者", texts(content.findViewById(R.id.gv_content)).get(1));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void backKeyOpensExitDialogWhoseButtonsCancelSupportAndExit() {
        MainActivity main = main();
        // Order matters: the negative and neutral buttons must leave main running so the loop can
        // reopen the dialog, and the positive button, which finishes it, comes last.
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
        for (int button : buttons) {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            // Only the positive button may leave main finishing.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, main.isFinishing());
        }
        // Only the support button started something: this app's store page.
        assertEquals("market://details?id=org.vv.qq.namevv", shadowOf(app).getNextStartedActivity().getDataString());
        // A null here proves that the negative and positive buttons started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void categoryCellShowsItsNicknamesAndTapCopiesOne() {
        ContentActivity content = start(ContentActivity.class, tap(main().findViewById(R.id.gv_catelog), 2));
        assertEquals("男生网名", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        AdapterView<?> grid = content.findViewById(R.id.gv_content);
        assertEquals(Arrays.asList("笑看风云", "孤独的王者", "一生骄傲", "浪子回头", "风中追风"), texts(grid));
        tap(grid, 1);
        // paste reads back what copy put on the clipboard for the tapped cell at index 1.
        assertEquals("孤独的王者", HXWActivity.paste(content));
        assertEquals("内容已复制到剪切板", ShadowToast.getTextOfLatestToast());
        content.findViewById(R.id.btn_back).performClick();
        // The on-screen back button leaves the same way as the back key.
        assertTrue(content.isFinishing());
    }

    @Test
    public void hxwConvertsLettersSimplifiedAndTraditionalCharsAndIgnoresBlankInput() {
        Intent intent = tap(main().findViewById(R.id.gv_catelog), 0);
        assertEquals(HXWActivity.class.getName(), intent.getComponent().getClassName());
        HXWActivity hxw = start(HXWActivity.class, intent);
        EditText et = hxw.findViewById(R.id.et);
        TextView tv = hxw.findViewById(R.id.tv);
        et.setText("  ");
        hxw.findViewById(R.id.btn_convent).performClick();
        // Blank input yields empty output, and the null paste shows that nothing was copied.
        assertEquals("", tv.getText().toString());
        assertNull(HXWActivity.paste(hxw));

        et.setText("aZ爱愛名 ");
        hxw.findViewById(R.id.btn_convent).performClick();
        // Both 爱 and 愛 become 嬡 and 名 stays. The trailing space is shown here but is absent from
        // the copied text below.
        assertEquals("āŽ嬡嬡名 ", tv.getText().toString());
        assertEquals("āŽ嬡嬡名", HXWActivity.paste(hxw));
        // true means the key was consumed and handled by the activity itself.
        assertTrue(hxw.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(hxw.isFinishing());
    }

    @Test
    public void emojiCellShowsWholeEmojiAndTapCopiesOne() {
        Intent intent = tap(main().findViewById(R.id.gv_catelog), 1);
        ContentActivity emoji = start(EmojiActivity.class, intent);
        AdapterView<?> grid = emoji.findViewById(R.id.gv_content);
        // Lines are split only at newlines, so an emoji of several code points, like the heart at
        // 26, stays whole in one cell.
        assertEquals(30, grid.getAdapter().getCount());
        tap(grid, 26);
        assertEquals("❤️", HXWActivity.paste(emoji));
        assertEquals("内容已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationIconOpensAboutAgreementAndPrivacyPolicy() {
        ViewGroup toolbar = main().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation icon is an ImageButton child, so clicking every such child
            // taps it.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        InfoMenuActivity info = start(InfoMenuActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(((TextView) info.findViewById(R.id.tv_info)).getText().toString().startsWith("个性网名大全\n收录各类QQ个性网名"));
        // Each row holds a title and a body prefix, in the same order as the buttons below.
        String[][] expected = {{"用户协议", "使用本应用"}, {"隐私政策", "本应用不收集"}};
        int[] buttons = {R.id.btn_agree, R.id.btn_safe};
        for (int i = 0; i < 2; i++) {
            info.findViewById(buttons[i]).performClick();
            // Both buttons open UserProtocolActivity, and only the extra they send decides which
            // text it shows.
            UserProtocolActivity protocol = start(UserProtocolActivity.class, shadowOf(app).getNextStartedActivity());
            assertEquals(expected[i][0], ((TextView) protocol.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(((TextView) protocol.findViewById(R.id.tv_content)).getText().toString().startsWith(expected[i][1]));
        }
    }

    @Test
    public void moreAppsStartsInstalledAppOpensStoreOrToastsAndClosesOnItsOwnEntry() throws InterruptedException {
        MainActivity main = main();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_more));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.vv.QQSignature";
        // The package is installed before MoreActivity is built, so its list marks that app as
        // installed and tapping cell 0 launches it directly.
        shadowOf(app.getPackageManager()).installPackage(installed);
        ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MoreActivity more = controller.get();
        AdapterView<?> grid = more.findViewById(R.id.gv_more);
        // Waits up to 500 rounds of 10 ms for the background load to post at least five entries.
        for (int i = 0; i < 500 && grid.getAdapter().getCount() < 5; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // A resume refills the list off the UI thread; what the grid shows changes only on the UI thread.
        Object shown = grid.getAdapter().getItem(0);
        controller.pause().resume();
        // Waits until the main looper has pending work, meaning the resume's refill has posted its
        // result but the grid has not yet applied it.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertSame(shown, grid.getAdapter().getItem(0));
        ShadowLooper.idleMainLooper();
        // Once the posted work runs, the refilled list again holds five entries.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("org.vv.QQSignature.WelcomeActivity", tap(grid, 0).getComponent().getClassName());

        // With checking on, an intent that no activity resolves makes startActivity fail. The
        // store intent therefore fails and the screen shows its toast instead.
        shadowOf(app).checkActivities(true);
        // Nothing is recorded because the start failed.
        assertNull(tap(grid, 2));
        assertEquals("not find any market", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        tap(grid, 1);
        // Cell 1 is this app's own entry, and tapping it closes the screen.
        assertTrue(more.isFinishing());
    }
}
