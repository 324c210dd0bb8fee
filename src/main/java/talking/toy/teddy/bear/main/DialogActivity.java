package talking.toy.teddy.bear.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import talking.toy.teddy.bear.R;

/**
 * MainActivity opens this screen at startup on a random chance. It handles the two button clicks
 * itself and uses inner listeners for the grid.
 */
public class DialogActivity extends Activity implements View.OnClickListener {
	private GridView mGridView;
	private SimpleAdapter simpleAdapter;
	private DisplayMetrics dm;// --->> 获取当前显示屏幕尺寸类
	private int screenWidth;// -->> 当前屏幕宽度
	/**
	 * Last grid position tapped or selected; both inner listeners write it.
	 */
	int pictureIndex = 0;
	/**
	 * Scratch map for populateLibraryListView. Each entry gets a new map, because reusing one
	 * would make every row point at the same object and show only the last title and image.
	 */
	HashMap<String, Object> localHashMap = new HashMap<String, Object>();
	/**
	 * One map per grid cell, keyed key_row_title and image. A map's index in this list is the
	 * position that ItemClickListener turns into a package.
	 */
	ArrayList<HashMap<String, Object>> mLibraryList;
	// ---------------------->> 界面主要视图类组建定义区域
	ImageView closeView;
	ImageView shareView;

	// ---------------------->> 初始化方法区域
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoglib);
		Log.e("TT", "DialogActivity____onCreat");
		mLibraryList = new ArrayList<HashMap<String, Object>>();
		closeView = findViewById(R.id.close);
		closeView.setOnClickListener(this);
		shareView = findViewById(R.id.share);
		shareView.setOnClickListener(this);
		screenWidth = 0;
		mGridView = findViewById(R.id.app_library);
		mGridView.setOnItemClickListener(new ItemClickListener());
		mGridView.setOnItemSelectedListener(new ItemSelectedListener());
		// The key array and the view-id array pair by index: key_row_title fills grid_title and
		// the drawable id under image fills gridItem_imgView in each cell of R.layout.grid_item.
		simpleAdapter = new SimpleAdapter(this, mLibraryList, R.layout.grid_item, new String[] { "key_row_title", "image" }, new int[] { R.id.grid_title, R.id.gridItem_imgView });
		mGridView.setAdapter(simpleAdapter); // ----->> 设置GridView的适配器
		// ---->> 设置GridView的列宽
		showGridView();
		// ---->> 填充列表数据
		populateLibraryListView();
	}

	private void showGridView() {
		dm = getApplicationContext().getResources().getDisplayMetrics();
		// Worked example: a 1080 px wide display gives (1080 - 40) / 3 = 346 px per column,
		// because integer division drops the remainder.
		screenWidth = dm.widthPixels;
		// ---->> 根据屏幕宽度计算三列的列宽，预留40px空白
		mGridView.setColumnWidth((screenWidth - 40) / 3);
	}

	/**
	 * Appends twenty entries in a fixed order, and that order sets each app's grid position.
	 * Calling this again would append a second copy of all twenty.
	 */
	private void populateLibraryListView() {
		localHashMap = new HashMap<String, Object>();
		// ---------->> 标题与图标数据
		localHashMap.put("key_row_title", "PandaPop");
		// The map is added before its image is put. This still works because the list holds a
		// reference to the same map, so the later put lands in this row.
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a19);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "CandyMatch");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a20);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Donkey");
		localHashMap.put("image", R.drawable.a3);
		mLibraryList.add(localHashMap);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Chicken");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a4);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Giraffe");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a5);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "MonkeyBoy");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a6);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Hedgehog");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a7);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Scarecrow");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a8);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "BearPlush");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a9);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "CrazyDog");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a10);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "SantaClaus");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a11);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "PrettyGirl");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a12);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Parrot");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a13);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Ostrich");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a14);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Panda");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a15);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Lion");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a16);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "SweetGirl");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a17);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Tyrannosaur");
		mLibraryList.add(localHashMap);
		localHashMap.put("image", R.drawable.a18);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Pumpkin");
		// Pumpkin and Elephant use drawables a1 and a2 but sit last, at positions 18 and 19; the
		// click listener follows list order, not drawable numbers.
		localHashMap.put("image", R.drawable.a1);
		mLibraryList.add(localHashMap);

		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Elephant");
		localHashMap.put("image", R.drawable.a2);
		mLibraryList.add(localHashMap);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; onCreate registers this listener only on close and
		// share.
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.share:
			// Any exception while building or sending the share text is swallowed, so a failed
			// share leaves the activity open with no message.
			try {
				// The link ends with this app's own package name from getPackageName(), so it
				// points at the app's own store page.
				String shareText = "The app of " + getString(R.string.app_name) + " is an application that repeats everything you say with a funny voice. You can also let him do all kinds of games. Therefore I highly recommend it to you, sincerely hope you will love it. https://play.google.com/store/apps/details?id="
						+ getApplication().getPackageName() + " ";
				Browser.sendString(this, shareText);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Turns a grid position into a store page. The packages are hard-coded by position and must
	 * match the order of mLibraryList.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@SuppressWarnings("static-access")
		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int position, long rowid) {
			String url = "market://details?id=";
			pictureIndex = position;
			// Positions at or past the list size (20 entries) open nothing.
			if (position < mLibraryList.size()) {
				// The checks are separate ifs, but position holds one value, so at most one branch
				// starts an activity per tap.
				if (position == 0) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "pop.toy.funny.panda")));
				}
				if (position == 1) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "game.funny.match.candy")));
				}
				if (position == 2) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.funny.donkey")));
				}
				if (position == 3) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.funny.chicken")));

				}
				if (position == 4) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.funny.giraffe")));

				}
				if (position == 5) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.funny.monkey")));

				}
				if (position == 6) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.funny.hedgehog")));

				}
				if (position == 7) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.funny.scarecrow")));

				}
				if (position == 8) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.bear.plush")));

				}
				if (position == 9) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.dog.crazy")));

				}
				if (position == 10) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.santa.claus")));

				}
				if (position == 11) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.pretty.girl")));

				}
				if (position == 12) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.funny.couple")));

				}
				if (position == 13) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.funny.ostrich")));

				}
				if (position == 14) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.funny.panda")));

				}
				if (position == 15) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.funny.lion")));

				}
				if (position == 16) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.sweet.girl")));

				}
				if (position == 17) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.tyrannosaurus.rex")));

				}
				if (position == 18) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.funny.pumpkin")));

				}
				if (position == 19) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "talking.toy.funny.elephant")));

				}
			}
		}
	}

	/**
	 * Tracks keyboard or trackball selection in pictureIndex; when the selection is lost, the last
	 * value stays unchanged.
	 */
	private class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
			pictureIndex = pos;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
}
