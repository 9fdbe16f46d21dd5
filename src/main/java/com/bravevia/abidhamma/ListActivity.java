package com.bravevia.abidhamma;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The list screen: the side list holds Home, the categories, the biography and About; the talk
 * list shows the titles of the chosen category.
 */
public class ListActivity extends Activity {
	private ListView sideList, showList;
	private SharedPreferences mPrefs;
	DatabaseUtil dbUtil = new DatabaseUtil(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		mPrefs = getSharedPreferences(HomeActivity.PREFS_NAME, MODE_PRIVATE);
		showList = (ListView) findViewById(R.id.listView1);
		sideList = (ListView) findViewById(R.id.sidelist);
		sideList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, common.FetchAllList()));
		sideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i, long l) {
				if (i == 0) {
					open(HomeActivity.class);
				} else if (i == 6) {
					open(BioActivity.class);
				} else if (i == 7) {
					open(AboutActivity.class);
				} else {
					// Entries 1 to 5 are the categories, in the slots that fetchList gives them.
					dbUtil.open();
					String category = dbUtil.fetchList()[i];
					dbUtil.close();
					mPrefs.edit().putString(HomeActivity.PREF_CID, category).commit();
					new FetchCategoryTask(ListActivity.this, showList).execute(category);
				}
			}
		});
		new FetchCategoryTask(this, showList).execute(mPrefs.getString(HomeActivity.PREF_CID, ""));
	}

	private void open(Class<?> screen) {
		Intent intent = new Intent();
		intent.setClass(this, screen);
		startActivity(intent);
	}
}
