package com.velsabex.mifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velsabex.mifisetting.activity.NewSmsActivity;
import com.velsabex.mifisetting.activity.SMSActivity;
import com.velsabex.mifisetting.activity.SMSDetailActivity;
import com.velsabex.mifisetting.model.SMSData;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

/** The SMS list (fetched into SQLite), its title menu and edit mode, and a conversation. */
public class SmsTest extends AppTest {

    @Test
    public void listsConversationsEditsThemAndOpensOne() {
        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class).setup().get();
        ListView list = listOf(sms, R.id.sms_listView);
        waitUntil("the conversations", () -> list.getChildCount() == 2);
        assertEquals(4, count("select count(*) from SMSData"));
        assertRow(list.getChildAt(0), "10086 (1)", "Your data plan has 1.5 GB left this month.", "2024-05-01 09:30");
        assertRow(list.getChildAt(1), "13912345678 (3)", "Great, see you then.", "2024-05-02 18:07");

        // title menu: edit shows the row check boxes, select all ticks them, cancel hides them again
        menuItem(sms, 1).performClick();
        CheckBox all = (CheckBox) sms.findViewById(R.id.right_selected_all);
        all.performClick();
        waitUntil("the edit mode", () -> rowBox(list, 1).getVisibility() == View.VISIBLE);
        assertTrue(rowBox(list, 0).isChecked() && rowBox(list, 1).isChecked());
        sms.findViewById(R.id.tv_cancel).performClick();
        waitUntil("the list mode", () -> rowBox(list, 1).getVisibility() == View.GONE);
        assertEquals(View.GONE, all.getVisibility());
        assertEquals(View.VISIBLE, sms.findViewById(R.id.right_menu).getVisibility());

        menuItem(sms, 0).performClick();
        assertEquals(NewSmsActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());

        // a row opens that number's conversation from the database, in id order, user and system rows by tag
        list.performItemClick(list.getChildAt(1), 1, 0);
        SMSDetailActivity detail = Robolectric.buildActivity(SMSDetailActivity.class,
                shadowOf(sms).getNextStartedActivity()).setup().get();
        ListView chat = listOf(detail, R.id.lv_of_smd_detail_list);
        waitUntil("the conversation", () -> chat.getChildCount() == 3);
        String[][] expected = {{"Are you home tonight?", "right"}, {"Yes, after seven.", "left"},
                {"Great, see you then.", "right"}};
        for (int i = 0; i < 3; i++) {
            TextView content = (TextView) chat.getChildAt(i).findViewById(R.id.tv_item_list_sms_content);
            assertEquals(expected[i][0], content.getText().toString());
            assertEquals(expected[i][1].equals("right") ? R.drawable.bubble_right : R.drawable.bubble_left,
                    shadowOf(content.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void aFetchReplacesTheTableAndOddDatesShowAsTheyCame() {
        SMSData stale = new SMSData();
        stale.setId(99);
        stale.setNumber("95588");
        stale.setContent("Old notice");
        stale.setTag("0");
        stale.setDate("yesterday");
        stale.save();
        // the conversation screen reads only the database: a date the router's format does not match shows as it came
        SMSDetailActivity detail = Robolectric.buildActivity(SMSDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMSDetailActivity.class).putExtra("number", "95588")).setup().get();
        ListView chat = listOf(detail, R.id.lv_of_smd_detail_list);
        waitUntil("the old message", () -> chat.getChildCount() == 1);
        assertEquals("yesterday", text(chat.getChildAt(0), R.id.iv_item_list_chat_time));

        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class).setup().get();
        ListView list = listOf(sms, R.id.sms_listView);
        waitUntil("the first fetch", () -> list.getAdapter() != null);
        ListAdapter first = list.getAdapter();
        // a pull down fetches again: the table is replaced, not added to
        pullDown(sms.findViewById(R.id.sms_listView));
        waitUntil("the second fetch", () -> list.getAdapter() != first);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(4, count("select count(*) from SMSData"));
        assertEquals(0, count("select count(*) from SMSData where number = ?", "95588"));
        waitUntil("the rows", () -> list.getChildCount() == 2);
        assertEquals("10086 (1)", text(list.getChildAt(0), R.id.sms_number));
        assertEquals("13912345678 (3)", text(list.getChildAt(1), R.id.sms_number));
    }

    @Test
    public void aConversationKeepsIdOrderPastNineAndAPullDoesNotRepeatIt() {
        for (int id : new int[]{10, 9}) {
            SMSData sms = new SMSData();
            sms.setId(id);
            sms.setNumber("95588");
            sms.setContent("message " + id);
            sms.setTag("1");
            sms.save();
        }
        SMSDetailActivity detail = Robolectric.buildActivity(SMSDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMSDetailActivity.class).putExtra("number", "95588")).setup().get();
        ListView chat = listOf(detail, R.id.lv_of_smd_detail_list);
        pullDown(detail.findViewById(R.id.lv_of_smd_detail_list));
        waitUntil("the conversation", () -> chat.getChildCount() == 2);
        assertEquals(2, chat.getAdapter().getCount());
        assertEquals("message 9", text(chat.getChildAt(0), R.id.tv_item_list_sms_content));
        assertEquals("message 10", text(chat.getChildAt(1), R.id.tv_item_list_sms_content));
    }

    @Test
    public void editModeDeletesTheSelectedConversationsAndEveryCursorIsClosed() {
        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class).setup().get();
        ListView list = listOf(sms, R.id.sms_listView);
        waitUntil("the conversations", () -> list.getChildCount() == 2);
        int open = ShadowCloseGuard.getErrors().size();
        menuItem(sms, 1).performClick();
        waitUntil("the edit mode", () -> rowBox(list, 1).getVisibility() == View.VISIBLE);
        rowBox(list, 1).performClick();
        sms.findViewById(R.id.tv_del).performClick();
        waitUntil("one conversation left", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        assertEquals("10086 (1)", text(list.getChildAt(0), R.id.sms_number));
        assertEquals(0, count("select count(*) from SMSData where number = ?", "13912345678"));
        assertEquals(View.GONE, sms.findViewById(R.id.ll_sms_list_bottom).getVisibility());
        // the numbers' query, run again for the new list, leaves no cursor window open
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }

    private static ListView listOf(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static View menuItem(SMSActivity sms, int position) {
        sms.findViewById(R.id.right_menu).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return menu.getChildAt(position);
    }

    private static CheckBox rowBox(ListView list, int row) {
        return (CheckBox) list.getChildAt(row).findViewById(R.id.sms_checkbox);
    }

    private static void assertRow(View row, String number, String content, String date) {
        assertEquals(number, text(row, R.id.sms_number));
        assertEquals(content, text(row, R.id.sms_content));
        assertEquals(date, text(row, R.id.sms_date));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int count(String... sql) {
        Cursor c = DataSupport.findBySQL(sql);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}
