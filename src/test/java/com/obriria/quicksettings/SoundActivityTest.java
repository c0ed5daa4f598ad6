/*
 * Robolectric tests of the sound screen, reached by clicking the main screen's sound row and
 * following the intent it starts. The seek bars must show the audio streams' volumes, and moving a
 * bar must write back the volume and its label. The max and vibration shortcuts set the five
 * listed streams but leave voice call alone. The off shortcut reaches silent ringer mode only once
 * notification policy access is granted. A second test swaps in a shadow that refuses to leave
 * silent mode, and checks that a bar still sets its stream there.
 */
package com.obriria.quicksettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoundActivityTest {

    /**
     * Both arrays are listed in matching order. The first test expects every bar to show 2, so the
     * pairing itself is never checked.
     */
    private static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM, AudioManager.STREAM_SYSTEM};
    private static final int[] BARS = {R.id.seekBarMedia, R.id.seekBarRingTone, R.id.seekBarNotification,
            R.id.seekBarAlarm, R.id.seekBarSystem};

    /**
     * All device state is set and read through the Robolectric application's audio service, and
     * the screens' changes are observed through it too.
     */
    private final AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

    /**
     * With max true, each of the five streams must sit at its own maximum; otherwise each must be
     * 0. STREAM_VOICE_CALL is never checked here.
     */
    private void assertVolumes(boolean max) {
        for (int stream : STREAMS)
            assertEquals(max ? audio.getStreamMaxVolume(stream) : 0, audio.getStreamVolume(stream));
    }

    @Test
    public void barsFollowTheStreamsAndTheShortcutsSetThem() throws Exception {
        // The streams start at 2 and voice call at 3. Because these differ, the assertions can
        // tell that the bars read the device rather than a default value.
        for (int stream : STREAMS)
            audio.setStreamVolume(stream, 2, 0);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
        MainActivity main = Host.main();
        main.findViewById(R.id.llSoundSetting).performClick();
        SoundActivity sound = Host.follow(main);
        for (int bar : BARS)
            assertEquals(2, ((SeekBar) sound.findViewById(bar)).getProgress());
        SeekBar call = sound.findViewById(R.id.seekBarCall);
        // The call bar's range must equal the voice call stream's maximum, and its progress must
        // be that stream's 3.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), call.getMax());
        assertEquals(3, call.getProgress());

        ((SeekBar) sound.findViewById(R.id.seekBarAlarm)).setProgress(5);
        // Setting progress in code must still reach the device and the label: the alarm stream
        // becomes 5 and tvIncAlarm reads "5".
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals("5", ((TextView) sound.findViewById(R.id.tvIncAlarm)).getText().toString());

        // Max raises all five streams to their maximum while voice call stays at 3. Vibration then
        // brings all five to 0.
        sound.findViewById(R.id.llMax).performClick();
        assertVolumes(true);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        sound.findViewById(R.id.llVibration).performClick();
        assertVolumes(false);

        // Without policy access, max followed by off still leaves the five streams at 0. The
        // screen must also show the permission toast, start the policy access settings and keep
        // ringer mode normal.
        Host.resolvable(new IntentFilter(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        sound.findViewById(R.id.llMax).performClick();
        sound.findViewById(R.id.llOff).performClick();
        assertVolumes(false);
        assertEquals(sound.getString(R.string.permission), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(sound).getNextStartedActivity().getAction());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Once access is granted, a second press of off must reach silent ringer mode.
        shadowOf((NotificationManager) sound.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        sound.findViewById(R.id.llOff).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    /** Leaving silent mode needs notification policy access, which the app has not been given. */
    @Implements(AudioManager.class)
    public static class SilentWithoutPolicyAccess extends ShadowAudioManager {
        /**
         * Throws SecurityException only when moving from silent to any other mode; every other
         * change passes through to ShadowAudioManager.
         */
        @Implementation
        @Override
        protected void setRingerMode(int ringerMode) {
            if (getRingerMode() == AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_SILENT)
                throw new SecurityException("Not allowed to change Do Not Disturb state");
            super.setRingerMode(ringerMode);
        }
    }

    @Test
    @Config(shadows = SilentWithoutPolicyAccess.class)
    public void aBarSetsItsVolumeInSilentModeWithoutPolicyAccess() {
        // The device is silent before the screen opens, so any attempt by the screen to leave
        // silent mode would throw. The test then expects moving the media bar from 0 to 4 to set
        // volume 4 and label "4".
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        MainActivity main = Host.main();
        main.findViewById(R.id.llSoundSetting).performClick();
        SoundActivity sound = Host.follow(main);
        ((SeekBar) sound.findViewById(R.id.seekBarMedia)).setProgress(4);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("4", ((TextView) sound.findViewById(R.id.tvIncMedia)).getText().toString());
    }

}
