/*
 * Plays a bundled audio track in a near full-screen dialog with a play/pause button and a volume
 * slider. onCreateView builds the UI, starts playback and marks it as playing. The slider maps 0
 * to 100 onto the player's volume, and play/pause toggles the player and the button icon. onStop
 * stops and releases the player, after which play/pause and the slider do nothing because both
 * check for a null player.
 */
package edu.zalraro.fragments;

import android.app.DialogFragment;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

import edu.zalraro.R;
import edu.zalraro.helpers.UOMAApplication;

//shows the user the battle hymn in all its nerdy glory
public class UOMAFightSongFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener
{
    /**
     * Set by onCreateView right after startFightSong and cleared in stopFightSong; pausing does
     * not change it.
     */
    private boolean _isPlayingFightSong = false;
    private SeekBar _fightSongVolumeSlider;
    private Button _playPauseButton;
    private MediaPlayer _mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View view = inflater.inflate(R.layout.fragment_uomafightsong, container, false);
        view.setMinimumWidth((int)(displayRectangle.width() * 0.99f));
        view.setMinimumHeight((int) (displayRectangle.height() * 0.96f));

        _playPauseButton = (Button) view.findViewById(R.id.fight_playpause);
        _playPauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playPauseFightSong();
            }
        });

        _fightSongVolumeSlider = (SeekBar)view.findViewById(R.id.fight_volume);
        // setMax and setProgress run before the listener is attached, so they do not trigger
        // onProgressChanged; startFightSong then reads 50 and sets half volume.
        _fightSongVolumeSlider.setMax(100);
        _fightSongVolumeSlider.setProgress(50);
        _fightSongVolumeSlider.setOnSeekBarChangeListener(this);

        startFightSong();
        _isPlayingFightSong = true; //This should be determined from startFightSong, then
        //playPauseFightSong() would be called from startFightSong

        return view;
    }

    /**
     * The player is created once and reused while the field is non-null. The volume is read from
     * the slider before start, so onCreateView must have set up the slider first.
     */
    private void startFightSong()
    {
        if (_mediaPlayer == null ) {
            _mediaPlayer = MediaPlayer.create(UOMAApplication.getAppContext(), R.raw.fightsong);
        }

        setMediaVolume(_fightSongVolumeSlider.getProgress());

        // Start playing
        _mediaPlayer.start();
    }

    /**
     * Releasing frees the player's resources, and nulling the field lets a later startFightSong
     * create a new player; all of this happens only while the flag is true.
     */
    private void stopFightSong()
    {
        if (_isPlayingFightSong) {
            if (_mediaPlayer != null) {
                _mediaPlayer.stop();
                _mediaPlayer.release();
                _mediaPlayer = null;
            }
            _isPlayingFightSong = false;
        }
    }

    private void playPauseFightSong() {
        if (_mediaPlayer != null) {
            if (_mediaPlayer.isPlaying()) {
                _mediaPlayer.pause();
                _playPauseButton.setBackgroundResource(R.drawable.icon_play);
            } else {
                _mediaPlayer.start();
                _playPauseButton.setBackgroundResource(R.drawable.icon_pause);
            }
        }
    }

    /**
     * Example: progress 50 gives 0.5f, applied equally to the left and right channels; the slider
     * max of 100 keeps the value between 0 and 1.
     */
    private void setMediaVolume(int percent) {
        float newVolume = percent / 100.0f;
        _mediaPlayer.setVolume(newVolume, newVolume);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (_mediaPlayer != null) {
            setMediaVolume(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStop() {
        stopFightSong();
        super.onStop();
    }
}
