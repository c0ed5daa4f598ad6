/*
 * Shows one seek bar and value label per audio stream (media, ring, call, notification, alarm,
 * system) and writes every bar change straight to AudioManager. onCreate gets the AudioManager,
 * bindVolumeViews reads each stream's maximum and finds the views, and then each bind method sets
 * the bar's range and current level and attaches a listener. The Max, Vibration and Off rows only
 * move the bars; because SeekBar.setProgress calls the listener when the value changes, the
 * listeners then do the actual volume writes. The ringer mode is switched between normal and
 * silent, with notification policy access checked on API 24+.
 */
package com.obriria.quicksettings;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import common.util.AppUtils;

public class SoundActivity extends AppCompatActivity {

    /**
     * These views and the manager are assigned in onCreate, and the listeners and buttons read
     * them through these fields.
     */
    public TextView mediaVolumeText;
    public SeekBar mediaVolumeBar;

    public TextView ringToneVolumeText;
    public SeekBar ringToneVolumeBar;

    public TextView notificationVolumeText;
    public SeekBar notificationVolumeBar;

    public TextView alarmVolumeText;
    public SeekBar alarmVolumeBar;

    public TextView systemVolumeText;
    public SeekBar systemVolumeBar;

    public TextView callVolumeText;
    public SeekBar callVolumeBar;

    /**
     * Null checks on this field throughout keep each binding and listener a no-op when the audio
     * service is unavailable.
     */
    public AudioManager audioManager;

    /**
     * Static, so they are shared by every instance; bindVolumeViews fills them and they serve both
     * as bar ranges and as the targets of the Max and Vibration rows.
     */
    public static int maxMediaVolume;
    public static int maxRingToneVolume;
    public static int maxNotificationVolume;
    public static int maxAlarmVolume;
    public static int maxSystemVolume;
    public static int maxCallVolume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sound);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.getWindow().setStatusBarColor(AppUtils.getColor(this,
                        R.color.blue_status_bar));
                this.getWindow().setNavigationBarColor(AppUtils.getColor(this,
                        R.color.white));
            }
            setupToolbar();
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Must run before the bind methods, which read the views and maxima it fills; if a bar
            // is missing, its bind method does nothing.
            bindVolumeViews();
            bindMediaVolume();
            bindRingToneVolume();
            bindCallVolume();
            bindNotificationVolume();
            bindAlarmVolume();
            bindSystemVolume();
            LinearLayout llMax = this.findViewById(R.id.llMax);
            // Each setProgress here changes the bar, so its listener writes the volume and then
            // replaces the label text with the level read back. Example: media max 15, bar at 7;
            // setProgress(15) calls onProgressChanged(15), which sets STREAM_MUSIC to 15. A bar
            // already at its maximum gets no callback.
            llMax.setOnClickListener(view -> {
                mediaVolumeText.setText(String.valueOf(maxMediaVolume));
                mediaVolumeBar.setProgress(maxMediaVolume);
                ringToneVolumeText.setText(String.valueOf(maxRingToneVolume));
                ringToneVolumeBar.setProgress(maxRingToneVolume);
                notificationVolumeText.setText(String.valueOf(maxNotificationVolume));
                notificationVolumeBar.setProgress(maxNotificationVolume);
                alarmVolumeText.setText(String.valueOf(maxAlarmVolume));
                alarmVolumeBar.setProgress(maxAlarmVolume);
                systemVolumeText.setText(String.valueOf(maxSystemVolume));
                systemVolumeBar.setProgress(maxSystemVolume);
                // Run after the bars move; it changes the ringer mode only when allowed (see
                // restoreRingerMode).
                restoreRingerMode();
            });
            LinearLayout llVibration = this.findViewById(R.id.llVibration);
            llVibration.setOnClickListener(view -> {
                // Raise the streams and restore the normal ringer mode first, then mute every stream
                mediaVolumeText.setText(String.valueOf(maxMediaVolume));
                mediaVolumeBar.setProgress(maxMediaVolume);
                ringToneVolumeText.setText(String.valueOf(maxRingToneVolume));
                ringToneVolumeBar.setProgress(maxRingToneVolume);
                notificationVolumeText.setText(String.valueOf(maxNotificationVolume));
                notificationVolumeBar.setProgress(maxNotificationVolume);
                alarmVolumeText.setText(String.valueOf(maxAlarmVolume));
                alarmVolumeBar.setProgress(maxAlarmVolume);
                systemVolumeText.setText(String.valueOf(maxSystemVolume));
                systemVolumeBar.setProgress(maxSystemVolume);
                restoreRingerMode();
                // Because every bar was just raised, each setProgress(0) is a real change and
                // fires its listener. Example: media bar already at 0 goes 0→15→0, giving two
                // callbacks and a final write of 0, whereas a lone setProgress(0) would fire
                // nothing.
                mediaVolumeText.setText("0");
                mediaVolumeBar.setProgress(0);
                ringToneVolumeText.setText("0");
                ringToneVolumeBar.setProgress(0);
                notificationVolumeText.setText("0");
                notificationVolumeBar.setProgress(0);
                alarmVolumeText.setText("0");
                alarmVolumeBar.setProgress(0);
                systemVolumeText.setText("0");
                systemVolumeBar.setProgress(0);
            });
            LinearLayout llOff = this.findViewById(R.id.llOff);
            llOff.setOnClickListener(view -> {
                // As in the Vibration row, the listeners write 0 only for bars that were above 0;
                // a bar already at 0 gets no callback.
                mediaVolumeText.setText("0");
                mediaVolumeBar.setProgress(0);
                ringToneVolumeText.setText("0");
                ringToneVolumeBar.setProgress(0);
                notificationVolumeText.setText("0");
                notificationVolumeBar.setProgress(0);
                alarmVolumeText.setText("0");
                alarmVolumeBar.setProgress(0);
                systemVolumeText.setText("0");
                systemVolumeBar.setProgress(0);
                // From API 24, switching to silent mode needs notification policy access, so it is
                // checked first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    NotificationManager notificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        // Without access the user is sent to the access settings with a toast, and
                        // the handler returns; the bars have already been zeroed.
                        if (!notificationManager.isNotificationPolicyAccessGranted()) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    Toast.makeText(getApplicationContext(),
                                            R.string.permission, Toast.LENGTH_LONG).show();
                                    startActivity(intent);
                                }
                            } catch (Throwable ignored) {}
                            return;
                        } else if (audioManager != null) {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                    } else if (audioManager != null) {
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                }
            });
        } catch (Throwable ignored) {}
    }

    /**
     * The maximum is set before the progress so the current level falls within the stream's range;
     * the initial setProgress runs before the listener is attached, so binding writes no volume.
     */
    public final void bindAlarmVolume() {
        if (audioManager != null && alarmVolumeBar != null) {
            alarmVolumeBar.setMax(maxAlarmVolume);
            alarmVolumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
            alarmVolumeText.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
            alarmVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        if (audioManager != null) {
                            // Any non-zero level first leaves silent or vibrate mode. Where
                            // that is refused (silent mode without notification policy access
                            // on API 24+), the volume is still written.
                            if (progress > 0) {
                                try {
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                } catch (Throwable ignored) {}
                            }
                            // Flag 0 shows no system volume UI and plays no sound. The label is
                            // then read back from getStreamVolume rather than from progress, so it
                            // shows the level the system actually kept.
                            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
                            alarmVolumeText.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
                        }
                    } catch (Throwable ignored) {}
                }

                // All work happens in onProgressChanged, so the volume follows the thumb live
                // during a drag and these touch callbacks have nothing to do.
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Same pattern as bindAlarmVolume for STREAM_VOICE_CALL; the Max, Vibration and Off rows do
     * not move this bar, so only the user changes call volume here.
     */
    public final void bindCallVolume() {
        if (audioManager != null && callVolumeBar != null) {
            callVolumeBar.setMax(maxCallVolume);
            callVolumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
            callVolumeText.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
            callVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        if (audioManager != null) {
                            // Leaving silent or vibrate mode first, as for the alarm stream.
                            if (progress > 0) {
                                try {
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                } catch (Throwable ignored) {}
                            }
                            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
                            callVolumeText.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
                        }
                    } catch (Throwable ignored) {}
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Same pattern as bindAlarmVolume for STREAM_MUSIC, with the same ringer-mode step before the
     * write.
     */
    public final void bindMediaVolume() {
        if (audioManager != null && mediaVolumeBar != null) {
            mediaVolumeBar.setMax(maxMediaVolume);
            mediaVolumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            mediaVolumeText.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
            mediaVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        if (audioManager != null) {
                            if (progress > 0) {
                                try {
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                } catch (Throwable ignored) {}
                            }
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                            mediaVolumeText.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                        }
                    } catch (Throwable ignored) {}
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Same pattern as bindAlarmVolume for STREAM_NOTIFICATION; the label shows the read-back
     * level.
     */
    public final void bindNotificationVolume() {
        if (audioManager != null && notificationVolumeBar != null) {
            notificationVolumeBar.setMax(maxNotificationVolume);
            notificationVolumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            notificationVolumeText.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
            notificationVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        if (audioManager != null) {
                            if (progress > 0) {
                                try {
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                } catch (Throwable ignored) {}
                            }
                            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
                            notificationVolumeText.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
                        }
                    } catch (Throwable ignored) {}
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Same pattern as bindAlarmVolume for STREAM_RING.
     */
    public final void bindRingToneVolume() {
        if (audioManager != null && ringToneVolumeBar != null) {
            ringToneVolumeBar.setMax(maxRingToneVolume);
            ringToneVolumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
            ringToneVolumeText.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
            ringToneVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        if (audioManager != null) {
                            if (progress > 0) {
                                try {
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                } catch (Throwable ignored) {}
                            }
                            audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
                            ringToneVolumeText.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
                        }
                    } catch (Throwable ignored) {}
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Same pattern as bindAlarmVolume for STREAM_SYSTEM.
     */
    public final void bindSystemVolume() {
        if (audioManager != null && systemVolumeBar != null) {
            systemVolumeBar.setMax(maxSystemVolume);
            systemVolumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
            systemVolumeText.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
            systemVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        if (audioManager != null) {
                            if (progress > 0) {
                                try {
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                } catch (Throwable ignored) {}
                            }
                            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);
                            systemVolumeText.setText(String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
                        }
                    } catch (Throwable ignored) {}
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Fills the static maxima and the view fields. Throws if audioManager is null, and the catch in
     * onCreate then leaves every bar unbound.
     */
    public final void bindVolumeViews() {
        // Each maximum is device dependent and becomes its bar's range; if, say,
        // getStreamMaxVolume returns 15, the bar runs 0 to 15, one step per volume index.
        maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mediaVolumeBar = this.findViewById(R.id.seekBarMedia);
        mediaVolumeText = this.findViewById(R.id.tvIncMedia);
        maxRingToneVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        ringToneVolumeBar = this.findViewById(R.id.seekBarRingTone);
        ringToneVolumeText = this.findViewById(R.id.tvIncRingTone);
        maxNotificationVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        notificationVolumeBar = this.findViewById(R.id.seekBarNotification);
        notificationVolumeText = this.findViewById(R.id.tvIncNotification);
        maxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        alarmVolumeBar = this.findViewById(R.id.seekBarAlarm);
        alarmVolumeText = this.findViewById(R.id.tvIncAlarm);
        maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        systemVolumeBar = this.findViewById(R.id.seekBarSystem);
        systemVolumeText = this.findViewById(R.id.tvIncSystem);
        maxCallVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        callVolumeBar = this.findViewById(R.id.seekBarCall);
        callVolumeText = this.findViewById(R.id.tvIncCall);
    }

    /**
     * Same toolbar setup as the preferences screen, titled with the sound string; the up arrow is
     * handled in onOptionsItemSelected.
     */
    public final void setupToolbar() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.sound));
            toolbar.setTitleTextColor(AppUtils.getColor(this.getApplicationContext(),
                    R.color.white));
            toolbar.setBackgroundColor(AppUtils.getColor(this.getApplicationContext(),
                    R.color.blue));
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationIcon(R.drawable.ic_back);
        }
    }

    /**
     * On API 24+ the ringer is set back to normal only with notification policy access, since
     * otherwise the change can be refused and throw; below API 24 it is set unconditionally.
     * Either way a null audioManager skips it.
     */
    public final void restoreRingerMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null && notificationManager
                    .isNotificationPolicyAccessGranted()) {
                if (audioManager != null) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            }
        } else {
            if (audioManager != null) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen the same way as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
