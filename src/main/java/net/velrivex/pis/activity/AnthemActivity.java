/*
 * Shows the anthem in three tabs of AnthemFragment, indexed 0 to 2 with their own titles, and
 * plays a bundled mp3 from the action bar. Two menu items, an icon and a text label, drive the
 * same player, and each handler updates both so they show the same state. The first tap on either
 * one creates and starts a MediaPlayer through playAnthem. Later taps pause or resume it according
 * to mediaPlayer.isPlaying(). The isPlaying flag tells onDestroy whether there is a player to
 * release.
 */
package net.velrivex.pis.activity;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.fragments.AnthemFragment;
import net.velrivex.pis.support.AppUtils;

public class AnthemActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Stays null until the first play tap; every use of it below first checks isPlaying.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * This means the player has been created, not that audio is sounding. It is set on the first
     * tap and cleared only when the player could not be set up, and later taps ask
     * mediaPlayer.isPlaying() for the real state.
     */
    boolean isPlaying = false;
    int duration;
    /**
     * Kept from onCreateOptionsMenu so a tap on one item can change the icon or title of the
     * other.
     */
    MenuItem titleMenuItem, playMenuItem;

    /**
     * Tabs follow the order of addFragment, so fragment index and tab position match: 0, 1, 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(AnthemFragment.newInstance(0), getString(R.string.rastriya_gaan));
        adapter.addFragment(AnthemFragment.newInstance(1), getString(R.string.national_anthem));
        adapter.addFragment(AnthemFragment.newInstance(2), getString(R.string.national_anthem_translated));
        viewPager.setAdapter(adapter);
    }

    public void playAnthem() {
        try {
            // openFd works only on an asset stored uncompressed in the package; if it fails, the
            // IOException is caught below.
            AssetFileDescriptor afd = getAssets().openFd("national_anthem.mp3");
            mediaPlayer = new MediaPlayer();
            // The asset lies inside the package file, so the offset and length mark its bytes
            // within that shared descriptor.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare() loads synchronously and must complete before start(); here it runs on the
            // main thread during the tap.
            mediaPlayer.prepare();
            // Without looping, playback stops at the end. isPlaying() then reports false, so the
            // next tap calls start(), which plays again from the beginning.
            mediaPlayer.setLooping(false);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.start();
        } catch (IOException e) {
            AppUtils.logError("player: " + e.toString());
            // No player is ready, so the next tap starts over instead of using this one.
            isPlaying = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anthem);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAnthem);
        setSupportActionBar(toolbar);
        // The arrow behaves like the back key.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vpAnthem);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabsAnthem);
        // Called after the adapter is set, so the tabs take their labels from getPageTitle, which
        // returns the three strings added above.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_anthem, menu);
        titleMenuItem = menu.findItem(R.id.action_anthem_play_text);
        playMenuItem = menu.findItem(R.id.action_anthem_play);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a flagged player is released; the flag is false when none was set up, and
        // mediaPlayer may then be null.
        if (isPlaying) {
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_anthem_play) {
            // A worked sequence: the first tap finds the flag false, so the player is created and
            // started and the icon becomes pause. The second tap finds it playing, so it pauses
            // and the icon becomes play. The third tap finds it not playing, so start() resumes
            // from the paused point.
            if (isPlaying) {
                if (mediaPlayer.isPlaying()) {
                    item.setIcon(R.drawable.ic_play_arrow_white_24dp);
                    titleMenuItem.setTitle("Play");
                    mediaPlayer.pause();
                    duration = mediaPlayer.getDuration();
                } else {
                    item.setIcon(R.drawable.ic_pause_white_24dp);
                    titleMenuItem.setTitle("Pause");
                    mediaPlayer.start();
                }
            } else {
                AppUtils.logDebug("Play clicked");
                isPlaying = true;
                item.setIcon(R.drawable.ic_pause_white_24dp);
                titleMenuItem.setTitle("Pause");
                playAnthem();
            }
            return true;
        } else if (id == R.id.action_anthem_play_text) {
            if (isPlaying) {
                if (mediaPlayer.isPlaying()) {
                    playMenuItem.setIcon(R.drawable.ic_play_arrow_white_24dp);
                    item.setTitle("Play");
                    mediaPlayer.pause();
                    duration = mediaPlayer.getDuration();
                } else {
                    playMenuItem.setIcon(R.drawable.ic_pause_white_24dp);
                    item.setTitle("Pause");
                    mediaPlayer.start();
                }
            } else {
                AppUtils.logDebug("Play clicked");
                isPlaying = true;
                playMenuItem.setIcon(R.drawable.ic_pause_white_24dp);
                item.setTitle("Pause");
                playAnthem();
            }
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps fragments and titles in two lists that addFragment grows together, so one index gives
     * both a page and its tab label.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
