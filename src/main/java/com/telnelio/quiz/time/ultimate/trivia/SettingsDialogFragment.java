/*
 * A settings dialog that mirrors the stored preferences for background music, sound effects,
 * vibration and screen animation, and writes each change back at once. It borrows the preferences
 * and editor from the host, which must be a DashboardActivity. The music switch also creates or
 * releases the static MediaPlayer on that activity. Each control is set from the stored value
 * before its listener is attached, so the initial state is never written back.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.telnelio.quiz.time.ultimate.trivia.utils.Constants;

public class SettingsDialogFragment extends DialogFragment {
    /**
     * Local copies of the stored flags, read in onViewCreated; each defaults to false when its key
     * is absent.
     */
    boolean doPlaySoundEffects;
    boolean doPlayBackgroundMusic;
    boolean isVibrationOn;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public SettingsDialogFragment() {

    }

    public static SettingsDialogFragment newInstance(String title) {
        SettingsDialogFragment frag = new SettingsDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        frag.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.settings_alert, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException if any other activity hosts this dialog.
        preferences = ((DashboardActivity) getActivity()).preferences;
        doPlaySoundEffects = preferences.getBoolean("soundeffects", false);
        doPlayBackgroundMusic = preferences.getBoolean("playbackgroundmusic", false);
        isVibrationOn = preferences.getBoolean("is_vibration_on", false);
        editor = ((DashboardActivity) getActivity()).editor;
        Switch bgMusicSwitch = view.findViewById(R.id.backgroundMusicSwitch);
        // This is set before the listener exists, so it neither writes a preference nor touches
        // the player.
        if (doPlayBackgroundMusic) {
            bgMusicSwitch.setChecked(true);
        } else {
            bgMusicSwitch.setChecked(false);
        }
        bgMusicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == false) {
                    // Only a player that is currently playing is stopped, released and cleared; a
                    // held player that is not playing is left as is. The preference is turned off
                    // either way.
                    if (DashboardActivity.mediaPlayer != null && DashboardActivity.mediaPlayer.isPlaying()) {
                        DashboardActivity.mediaPlayer.stop();
                        DashboardActivity.mediaPlayer.reset();
                        DashboardActivity.mediaPlayer.release();
                        DashboardActivity.mediaPlayer = null;
                        doPlayBackgroundMusic = false;
                    }
                    editor.putBoolean("playbackgroundmusic", false);
                } else {
                    // A looping player is created and started only when none is held, so switching
                    // on while a player exists starts nothing new.
                    if (DashboardActivity.mediaPlayer == null) {
                        DashboardActivity.mediaPlayer = MediaPlayer.create(getActivity(), R.raw.bg_music);
                        DashboardActivity.mediaPlayer.setLooping(true);
                        DashboardActivity.mediaPlayer.start();
                    }
                    editor.putBoolean("playbackgroundmusic", true);
                }
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously.
                editor.apply();
            }
        });
        Switch soundEffectsSwitch = view.findViewById(R.id.soundEffectsSwitch);
        if (doPlaySoundEffects) {
            soundEffectsSwitch.setChecked(true);
        } else {
            soundEffectsSwitch.setChecked(false);
        }
        // The sound-effect and vibration switches only store their flag; nothing in this dialog
        // acts on them.
        soundEffectsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == false) {
                    editor.putBoolean("soundeffects", false);
                } else {
                    editor.putBoolean("soundeffects", true);
                }
                editor.apply();
            }
        });
        Switch vibrationSwitch = view.findViewById(R.id.vibrationSwitch);
        if (isVibrationOn) {
            vibrationSwitch.setChecked(true);
        } else {
            vibrationSwitch.setChecked(false);
        }
        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == false) {
                    editor.putBoolean("is_vibration_on", false);
                } else {
                    editor.putBoolean("is_vibration_on", true);
                }
                editor.apply();
            }
        });
        RadioGroup mRadioGroup = view.findViewById(R.id.animation_radio_group);
        // Slide-in is the default when nothing was stored; a stored value matching neither
        // constant leaves both radio buttons unchecked.
        int preference = preferences.getInt("animation", Constants.ANIMATION_SLIDEIN);
        if (preference == Constants.ANIMATION_SLIDEIN) {
            mRadioGroup.check(R.id.radioButtonSlide);
        } else if (preference == Constants.ANIMATION_FADEIN) {
            mRadioGroup.check(R.id.radioButtonFade);
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id; an id matching neither case stores
                // nothing, though apply still runs.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radioButtonSlide: {
                        editor.putInt("animation", Constants.ANIMATION_SLIDEIN);
                    }
                    break;
                    case R.id.radioButtonFade: {
                        editor.putInt("animation", Constants.ANIMATION_FADEIN);
                    }
                    break;
                }
                editor.apply();
            }
        });
        Button btn_settings_back = view.findViewById(R.id.button_settings_back);
        btn_settings_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each control saved its own change with apply, so closing needs no save step.
                SettingsDialogFragment.this.dismiss();
            }
        });
    }
}
