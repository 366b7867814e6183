/*
 * Logs in as teacher 1001 and starts the my-topics screen through its static launcher from a bare
 * activity. It checks the teacher name, both counts and the six own titles. It then clicks the
 * second item and expects the three collected titles to replace them in the same list.
 */
package com.synelor.android.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.ui.common.XListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyTest extends AppTest {

	@Test
	public void myPageShowsMyTopicsAndCollectedTopicsWithTheirCounts() {
		login("wangfang", "123456");
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		MyAct.actionMyAct(from);
		// The launcher asks its host to start the screen, so the recorded intent is taken and used
		// to build a real MyAct.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(MyAct.class.getName(), intent.getComponent().getClassName());
		MyAct act = Robolectric.buildActivity(MyAct.class, intent).setup().get();
		XListView list = (XListView) act.findViewById(R.id.list_refresh);

		// The wait covers both the list and the second count because the assertions below read
		// them and they are not yet filled when setup returns.
		waitFor(() -> titles(list).size() == 6 && text(act, R.id.itemCountTxt02).length() > 0);
		assertEquals("王芳老师", text(act, R.id.teacherNameTxt));
		assertEquals("6", text(act, R.id.itemCountTxt01));
		assertEquals("3", text(act, R.id.itemCountTxt02));
		assertEquals(List.of("寒假读书计划", "家长会怎样开得更有效", "如何培养孩子的阅读习惯", "小组合作学习的分组方法", "课前五分钟做什么",
				"作业批改的小技巧"), titles(list));

		act.findViewById(R.id.itemLayout02).performClick();
		waitFor(() -> titles(list).size() == 3);
		assertEquals(List.of("课堂提问怎样让每个学生都参与", "怎样回复家长的深夜消息", "板书还有必要吗"), titles(list));
	}
}
