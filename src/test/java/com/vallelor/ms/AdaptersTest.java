/*
 * Robolectric tests of three lawyer-list adapters on a bare activity with one ListView. Each test
 * fills an adapter and checks the row texts and icons, the distance from the stored position, the
 * map screen started by a row's map icon, and the toast from its call button. setUp stores the
 * user's position in the same "settings" preferences the app reads, so every "my position" and
 * distance in the assertions starts from 39.9,116.4.
 */
package com.vallelor.ms;

import static com.vallelor.ms.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.vallelor.ms.adapter.LayerBean;
import com.vallelor.ms.adapter.LayerListAdapter;
import com.vallelor.ms.adapter.LayerListAdapter_old;
import com.vallelor.ms.adapter.LvshipaihangAdapter;
import com.vallelor.ms.commontools.MapLocationActivity;
import com.vallelor.ms.model.LawerListEntity;
import com.vallelor.ms.model.LvshiPaihangEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	private Activity activity;
	private ListView list;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
		list = new ListView(activity);
		activity.setContentView(list);
		// commit writes at once, so the values are in place before any adapter reads them.
		activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("lat", "39.90").putString("long", "116.40").commit();
	}

	private View row(int position) {
		// A null convertView makes the adapter inflate a fresh row each time; the tests pass an
		// old row instead when they want to check reuse.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the row's map icon and gives the map screen it opened, or null when none. */
	private MapLocationActivity map(View row) {
		// Consumes the next started intent, so a second call sees only what a later click started.
		row.findViewById(R.id.layer_map).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The intent is replayed into a real map screen so its text can be read; a null intent
		// means the row refused to open the map.
		return started == null ? null : Robolectric.buildActivity(MapLocationActivity.class, started).setup().get();
	}

	private static LawerListEntity lawyer(String name, String map, String years) {
		LawerListEntity lawyer = new LawerListEntity();
		lawyer.setRealName(name);
		lawyer.setAreaName("北京");
		lawyer.setMAP(map);
		lawyer.setAccountsGrade("3");
		lawyer.setProfessionalLife(years);
		return lawyer;
	}

	@Test
	public void lawyerListRows() {
		LayerListAdapter adapter = new LayerListAdapter(activity);
		list.setAdapter(adapter);
		LawerListEntity ungraded = lawyer("赵强", "", "0");
		ungraded.setAccountsGrade("");
		// The first item gives a position after "-" and before "_" in its MAP text; the second has
		// no map, no grade and zero years.
		adapter.setItems(List.of(lawyer("李明", "31.23-121.47_x", "8"), ungraded));
		View first = row(0);
		// The name line is area name, then real name, then a fixed suffix.
		assertEquals("北京李明律师", text(first, R.id.layer_name));
		assertEquals("3", text(first, R.id.layer_goodmark));
		assertEquals("执业8年", text(first, R.id.layer_comment));
		double km = Double.parseDouble(text(first, R.id.layer_distance).replace("km", ""));
		// Distance from 39.9,116.4 to 31.23,121.47 by the great-circle formula, about 1067 km,
		// with 5 km of slack for rounding.
		assertEquals(1067, km, 5);
		// The map screen shows the raw MAP text, the parsed lawyer position and the stored user
		// position, the latter as doubles, so "39.90" prints as 39.9.
		assertEquals("地址：31.23-121.47_x\n律师位置：31.23,121.47\n我的位置：39.9,116.4", text(map(first), R.id.content));
		first.findViewById(R.id.layer_call).performClick();
		assertEquals("请到首页下单咨询", ShadowToast.getTextOfLatestToast());

		// Reusing the first row's view checks that every field is reset: the empty grade, empty
		// map and zero years leave their views blank rather than keeping the first row's text.
		View second = adapter.getView(1, first, list);
		assertEquals("", text(second, R.id.layer_goodmark));
		assertEquals("", text(second, R.id.layer_distance));
		assertEquals("", text(second, R.id.layer_comment));
		// With no position the map is not opened and a toast explains why.
		assertNull(map(second));
		assertEquals("暂时无法获取其位置信息！", ShadowToast.getTextOfLatestToast());
	}

	private static LayerBean bean(String name, String locate, String goodMark) {
		LayerBean bean = new LayerBean();
		bean.setName(name);
		bean.setAddress("上海");
		bean.setLocate(locate);
		bean.setGoodMark(goodMark);
		bean.setCommentNum("7");
		return bean;
	}

	@Test
	public void olderLawyerListRows() {
		LayerListAdapter_old adapter = new LayerListAdapter_old(activity);
		list.setAdapter(adapter);
		LayerBean unmarked = bean("陈刚", "none", "");
		unmarked.setCommentNum("");
		// The first locate equals the stored position, so its distance is 0.0km; the second has no
		// usable position.
		adapter.setItems(List.of(bean("王芳", "a_39.90-116.40_vip1", "95"), unmarked));
		View member = row(0);
		assertEquals("上海王芳律师", text(member, R.id.layer_name));
		// The good-mark is shown as a percentage and the comment count after a label; empty values
		// leave the views blank, as the reused row shows.
		assertEquals("好评率95%", text(member, R.id.layer_goodmark));
		assertEquals("评论7", text(member, R.id.layer_comment));
		assertEquals("0.0km", text(member, R.id.layer_distance));
		// The row whose locate ends in vip1 shows the xin icon; the other row shows unxin.
		assertEquals(R.drawable.xin, shadowOf(((android.widget.ImageView) member.findViewById(R.id.layer_renzheng)).getDrawable()).getCreatedFromResId());
		assertEquals("地址：a_39.90-116.40_vip1\n律师位置：39.9,116.4\n我的位置：39.9,116.4", text(map(member), R.id.content));

		View other = adapter.getView(1, member, list);
		assertEquals("", text(other, R.id.layer_goodmark));
		assertEquals("", text(other, R.id.layer_comment));
		assertEquals(R.drawable.unxin, shadowOf(((android.widget.ImageView) other.findViewById(R.id.layer_renzheng)).getDrawable()).getCreatedFromResId());
		assertNull(map(other));
		other.findViewById(R.id.layer_call).performClick();
		assertEquals("请到首页下单咨询", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rankingRows() {
		ArrayList<LvshiPaihangEntity> ranking = new ArrayList<>();
		for (int i = 1; i <= 5; i++) {
			LvshiPaihangEntity lawyer = new LvshiPaihangEntity();
			lawyer.setRealName("律" + i);
			lawyer.setAreaName("天津");
			// Rows 1 to 4 get rank numbers; the fifth has an empty rank. Only the first lawyer has
			// a map position and a grade.
			lawyer.setRowNum(i == 5 ? "" : String.valueOf(i));
			lawyer.setCaseNo(String.valueOf(10 * i));
			lawyer.setProfessionalLife("3");
			lawyer.setMAP(i == 1 ? "39.12-117.20_x" : null);
			lawyer.setAccountsGrade(i == 1 ? "5" : "");
			ranking.add(lawyer);
		}
		list.setAdapter(new LvshipaihangAdapter(activity, ranking));
		int[] medals = { R.drawable.top502222_03, R.drawable.top502222_06, R.drawable.top502222_08 };
		// The first three ranks show a medal background in order and hide the number view.
		for (int i = 0; i < 3; i++) {
			View medal = row(i);
			assertEquals(View.VISIBLE, medal.findViewById(R.id.layer_paiming).getVisibility());
			assertEquals(medals[i], shadowOf(medal.findViewById(R.id.layer_paiming).getBackground()).getCreatedFromResId());
			assertEquals(View.GONE, medal.findViewById(R.id.layer_paiming2).getVisibility());
		}
		// From rank 4 on the number view shows the rank, and the distance view is reused for the
		// case count, 10 × 4 = 40.
		View fourth = row(3);
		assertEquals(View.VISIBLE, fourth.findViewById(R.id.layer_paiming2).getVisibility());
		assertEquals("4", text(fourth, R.id.layer_paiming2));
		assertEquals("受理案件40件", text(fourth, R.id.layer_distance));
		assertEquals("天津律4律师", text(fourth, R.id.layer_name));
		assertEquals("执业3年", text(fourth, R.id.layer_comment));
		// An empty rank hides both rank views, the medal one as invisible so it still takes its
		// space.
		View unranked = row(4);
		assertEquals(View.INVISIBLE, unranked.findViewById(R.id.layer_paiming).getVisibility());
		assertEquals(View.GONE, unranked.findViewById(R.id.layer_paiming2).getVisibility());
		assertEquals("", text(unranked, R.id.layer_comment));

		assertEquals("地址：39.12-117.20_x\n律师位置：39.12,117.2\n我的位置：39.9,116.4", text(map(row(0)), R.id.content));
		// Row 0's view reused for row 1 must lose row 0's grade.
		assertEquals("", text(list.getAdapter().getView(1, row(0), list), R.id.layer_goodmark));
		assertNull(map(row(1)));
		row(1).findViewById(R.id.layer_call).performClick();
		// The ranking adapter's call toast differs from the list adapters' text by a suffix.
		assertEquals("请到首页下单咨询律师", ShadowToast.getTextOfLatestToast());
	}
}
