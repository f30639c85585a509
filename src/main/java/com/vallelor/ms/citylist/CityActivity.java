/*
 * Reads every city name from the app database, ordered by AreaID, into a list view. The tapped
 * name goes back to the starting screen as a RESULT_OK intent extra.
 */
package com.vallelor.ms.citylist;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallelor.ms.commontools.Constants;
import com.vallelor.ms.commontools.DataBaseHelper;
import com.vallelor.ms.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the city table's names; the one picked goes back as "CityName".
 */
public class CityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opening the helper creates and fills the city table on first use, so a fresh install
		// already lists the seeded cities.
		SQLiteDatabase db = new DataBaseHelper(this, "fayi.db", null, Constants.DataVersion).getReadableDatabase();
		final List<String> names = new ArrayList<String>();
		// Provinces and their cities share one table, so both kinds of row appear; for example 广东
		// (20) comes before 广州 (21).
		Cursor cursor = db.rawQuery("select AreaName from city order by AreaID", null);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// names is final so the listener can read it. Positions match because the adapter
				// shows this same list.
				setResult(RESULT_OK, new Intent().putExtra("CityName", names.get(position)));
				finish();
			}
		});
		setContentView(list);
	}

	@Override
	protected String getPageTag() {
		return "CityActivity";
	}
}
