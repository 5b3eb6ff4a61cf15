/*
 * Hosts one fragment container that a side drawer menu drives, and keeps a stack of action bar
 * titles beside the fragment back stack. onCreate wires the buttons, drawer and list. onStart then
 * loads the home fragment while no title has been pushed. Drawer choices go through selectItem,
 * which pushes a title with setTitle and commits a replace transaction through loadFragment.
 * onBackPressed pops a title and a transaction together, so the shown title follows the visible
 * fragment. Web pages all reuse one browser fragment that receives the page address as an
 * argument.
 */
package edu.zalraro;

import android.Manifest;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toolbar;

import com.esri.android.runtime.ArcGISRuntime;

import edu.zalraro.fragments.Alumni.UOMAAlumniMainMenuFragment;
import edu.zalraro.fragments.Emergency.UOMAEmergencyFragment;
import edu.zalraro.fragments.News.UOMANewsFeedFragment;
import edu.zalraro.fragments.Photos.UOMAPhotosFragment;
import edu.zalraro.fragments.Safety.UOMASafetyFragment;
import edu.zalraro.fragments.SocialMedia.UOMASocialMediaFragment;
import edu.zalraro.fragments.UOMAAboutScreenFragment;
import edu.zalraro.fragments.UOMAFightSongFragment;
import edu.zalraro.fragments.UOMAHomeFragment;
import edu.zalraro.fragments.UORides.UOMARidesFragment;
import edu.zalraro.fragments.WebBrowser.UOMAWebBrowserFragment;

import java.util.Stack;

public class MainActivity extends AppCompatActivity implements UOMAAboutScreenFragment.UOMAAboutCloseSelected {

	private Toolbar _toolBar;
	/**
	 * Titles are pushed beside fragment transactions; the top entry is the title onBackPressed
	 * restores after a pop.
	 */
	private Stack<String> _titles;
	/**
	 * Last options item id seen by onOptionsItemSelected; -1 means none yet.
	 */
	int _selectedId = -1;
	/**
	 * Drawer row currently highlighted yellow; clearLastMenuItem turns it back to green and
	 * forgets it.
	 */
	private View lastClickedMenuItem;
	private Button _about = null;
	private Button _fightSong = null;

	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private ListView menuItemsList;
	private String[] menuItems;

	// ************** Fragment Loading Functions **************

	// SETUP
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		_about = (Button) findViewById(R.id.button_about);
		_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAboutScreen();
			}
		});
		_fightSong = (Button) findViewById(R.id.button_fightsong);
		_fightSong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playFightSong();
			}
		});
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuItems = getResources().getStringArray(R.array.menu_items);
		menuItemsList = (ListView) findViewById(R.id.menu_items_listview);
		// Invalidating the options menu on open and close rebuilds the action bar menu;
		// onPostCreate syncs the toggle's indicator afterwards.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer) {
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};
		// Rows come from the menu_items array, so a row's position is the index selectItem
		// switches on.
		menuItemsList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, menuItems));
		menuItemsList.setOnItemClickListener(new MenuItemClickListener());
		drawerLayout.setDrawerListener(drawerToggle);
		// Home-as-up shows the drawer indicator; its taps reach onOptionsItemSelected, where the
		// toggle consumes them.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_titles = new Stack<>();
		ArcGISRuntime.setClientId("YOUR_CLIENT_ID");
		// Request code 123 tags this location permission request.
		checkPermissions();
		// The drawer opens by itself shortly after launch so the menu is visible on the first
		// screen.
		openHomeMenuAfterDelay();
	}

	private void checkPermissions() { 
		if (ContextCompat.checkSelfPermission(MainActivity.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
 
			// Request missing location permission.
			ActivityCompat.requestPermissions(MainActivity.this,
					new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 123);
		} 
	}

	// ALWAYS RUNS
	@Override
	protected void onStart() {
		super.onStart();
		// An empty title stack means nothing has been loaded yet, so returning from the background
		// keeps the current screen instead of stacking another home.
		if(_titles.size() == 0){
			loadHomeFragment();
		}
	}

	private void loadHomeFragment(){
		setTitle("University of Oregon");
		showAboutAndFightSongButtons();
		UOMAHomeFragment frag = new UOMAHomeFragment();
		loadFragment(frag, "Home");
	}
	// ************** End Fragment Loading Functions **************

	// ************** START OF BACKSTACK TITLE HANDLING **************
	@Override
	public void onBackPressed() {
		// With one entry left, back never leaves the stack: unless that entry's name is the Home
		// tag, the stack is cleared, home is reloaded, the highlight is reset and the drawer
		// reopens.
		if(getFragmentManager().getBackStackEntryCount() == 1){

			FragmentManager.BackStackEntry topEntry = getFragmentManager().getBackStackEntryAt(0);
			if(topEntry.getName() != "Home")
			{
				getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				loadHomeFragment();
				clearLastMenuItem();
				openHomeMenuAfterDelay();
			}
		}
		else
		{
			// Otherwise one title and one transaction go together. Example: titles [University of
			// Oregon, News] with two entries pops News and shows the home title again with its
			// buttons.
			_titles.pop();
			getFragmentManager().popBackStack();
			if(_titles.size() > 0){
				setTitle(_titles.peek(), false);
				if (_titles.peek() == "University of Oregon"){showAboutAndFightSongButtons();}
			}
		}
	}

	public void setTitle(String title){
		setTitle(title, true);
	}
	/**
	 * false only redisplays a title already on the stack; true records it so back navigation can
	 * restore it later.
	 */
	public void setTitle(String title, Boolean isTitleNew) {
		if(isTitleNew)
			_titles.push(title);
		getSupportActionBar().setTitle(title);
	}
	private void showAboutAndFightSongButtons(){
		_about.setVisibility(View.VISIBLE);
		_fightSong.setVisibility(View.VISIBLE);
	}
	public void hideAboutAndFightSongButtons(){
		_about.setVisibility(View.INVISIBLE);
		_fightSong.setVisibility(View.INVISIBLE);
	}
	// ************** END OF BACKSTACK TITLE HANDLING **************

	// ************** START OF LEFT HAND MENU DRAWER HANDLING **************
	private class MenuItemClickListener implements ListView.OnItemClickListener {
		/**
		 * Rows 0 to 11 clear the whole back stack and move the yellow highlight to the tapped row.
		 * Tapping the already highlighted row, or row 12, skips that step, so the new fragment
		 * stacks on top of the current one.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(position < 12 && view != lastClickedMenuItem){
				getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				clearLastMenuItem();
				setMenuItem(view);
				lastClickedMenuItem = view;
			}
			selectItem(position);
		}
	}
	private void openHomeMenuAfterDelay(){
		// The handler binds to the main thread's looper, so the runnable runs on the UI thread
		// after 700 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Checked again when the runnable runs so a drawer the user already opened is left
				// alone.
				if (!drawerLayout.isDrawerOpen(menuItemsList)) {
					drawerLayout.openDrawer(menuItemsList);
				}
			}
		}, 700);
	}
	private void clearMenuItem(View v){
		v.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.uo_green));
	}
	private void setMenuItem(View v){
		v.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.uo_yellow));
	}
	private void clearLastMenuItem() {
		if(lastClickedMenuItem != null){
			clearMenuItem(lastClickedMenuItem);
			lastClickedMenuItem = null;
		}
	}
	/**
	 * Native screens push their title here before loading; web entries do both inside
	 * loadGenericWebFragment. A position outside 0 to 12 only closes the drawer and hides the
	 * buttons.
	 */
	private void selectItem(int position) {
		closeDrawerMenu();
		hideAboutAndFightSongButtons();
		switch(position) {

			case 0:
				loadGenericWebFragment("https://map.zalraro.edu/s/my-class-map?device=android", "My Class Map");
				break;

			case 1:
				loadGenericWebFragment("https://map.zalraro.edu?device=android", "Campus Map");
				break;

			case 2:
				setTitle("Emergency");
				loadFragment(new UOMAEmergencyFragment());
				break;

			case 3:
				setTitle("UO Rides");
				loadFragment(new UOMARidesFragment());
				break;

			case 4:
				loadGenericWebFragment("https://tourmaps.zalraro.edu?device=android", "Tours");
				break;

			case 5:
				setTitle("Safety");
				loadFragment(new UOMASafetyFragment());
				break;

			case 6:
				loadGenericWebFragment("https://www.zalraro.edu/onestop", "One Stop");
				break;

			case 7:
				loadGenericWebFragment("https://www.zalraro.edu/findpeople", "Directory");
				break;

			case 8:
				setTitle("News");
				loadFragment(new UOMANewsFeedFragment());
				break;

			case 9:
				setTitle("Alumni");
				loadFragment(new UOMAAlumniMainMenuFragment());
				break;

			case 10:
				setTitle("Social Media");
				loadFragment(new UOMASocialMediaFragment());
				break;

			case 11:
				setTitle("Photos");
				loadFragment(new UOMAPhotosFragment());
				break;

			case 12:
				loadGenericWebFragment("https://www.youtube.com/user/ZalraRo/", "UO Videos");
				break;

			default:
				break;
		}
	}

	/**
	 * Title first, then fragment, as in the drawer choices, so one back press removes both.
	 */
	private void playFightSong(){
		hideAboutAndFightSongButtons();
		setTitle("Fight Song");
		loadFragment(new UOMAFightSongFragment());
	}
	/**
	 * Shown as a dialog rather than through loadFragment, so it pushes no title and adds no back
	 * stack entry; onCloseSelected dismisses it.
	 */
	private void showAboutScreen(){
		UOMAAboutScreenFragment frag = new UOMAAboutScreenFragment();
		frag.setOnCloseListener(this);
		frag.show(getFragmentManager(), "AboutScreen");
	}
	/**
	 * The page URL is passed under the argument key "URL". The title is pushed here.
	 */
	public void loadGenericWebFragment(String url, String title){
		// Pushed before the transaction so back pops the page and its title together.
		setTitle(title);
		Bundle bundle = new Bundle();
		bundle.putString( "URL", url );

		UOMAWebBrowserFragment frag = new UOMAWebBrowserFragment();
		frag.setArguments(bundle);
		loadFragment(frag);
	}

	// For closing the drawer menu on item selected
	private void closeDrawerMenu() {
		if (drawerLayout.isDrawerOpen(menuItemsList)) {
			drawerLayout.closeDrawer(menuItemsList);
		}
	}
	// ************** END OF LEFT HAND MENU DRAWER HANDLING **************

	// ************** START MISC SHIT **************
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A tap on the drawer indicator is consumed here; any other item records its id in
		// _selectedId, and the superclass handles it in both branches.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int selectedId = item.getItemId();

		if (_selectedId == selectedId) {
			return super.onOptionsItemSelected(item);
		}
		_selectedId = selectedId;
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu empty, so the action
		// bar shows only the drawer toggle.
		return true;
	}
	public void loadFragment(Fragment fragment) {
		loadFragment(fragment, "");
	}

	public void loadFragment(Fragment fragment, String tag) {
		loadFragment(fragment, tag, FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	}

	/**
	 * Each load replaces the content of fragment_main and adds a back stack entry under the tag.
	 * Only loadHomeFragment passes "Home"; the other callers pass an empty tag, which
	 * onBackPressed compares against.
	 */
	public void loadFragment(Fragment fragment, String tag, int transitionType) {

		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.fragment_main, fragment);
		transaction.addToBackStack(tag);
		transaction.setTransition(transitionType);
		transaction.commit();
	}



	@Override
	public void onCloseSelected(String url, DialogFragment fragment) {
		fragment.dismiss();
	}

}
