/*
 * Turns one spoken phrase into a location chat message through Android's SpeechRecognizer. The
 * constructor creates the recognizer and marks the feature supported only when some activity
 * handles the recognize-speech intent; if any step throws, the error is logged and support stays
 * false. start begins listening unless a session is still pending. The inner listener, driven by
 * the recognizer callbacks, lowers game sound while listening, recolors the microphone icon and
 * clears the busy flag on end, error or results. stop does nothing, and isRecordOn always returns
 * false.
 */
package com.talbevan.piratesfight.client.voice;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.UiConst;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.client.R;

import java.util.ArrayList;
import java.util.List;

public class Speech2Text implements VoiceInterface{

    private SpeechRecognizer speechRecognizer;
    /**
     * Set in start and cleared by the end, error and result callbacks; while it is true, start
     * ignores calls, so only one listening session runs at a time.
     */
    private boolean speechRecognizerBusy = false;
    private boolean supported = false;

    private Activity3D activity3D;

    /**
     * Game volume saved when listening becomes ready and restored after speech ends or fails; 0.5
     * applies if no session ever saved one.
     */
    private float tmpVolume = 0.5f;

    public Speech2Text (Activity3D activity3D){
        try {
            this.activity3D = activity3D;

            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity3D);
            speechRecognizer.setRecognitionListener(new VoiceRecognitionListener());

            // Check to see if a recognition activity is present
            PackageManager pm = activity3D.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(
                    new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            if (activities.size() != 0) {
                supported = true;
            }
        }catch (Throwable e) {
            Logger.error("Error on create SpeechRecognizer", e, false);            
        }
    }

    @Override
    public boolean isSupported (){
        return supported;
    }

    @Override
    public void start() {
        try {
            if (speechRecognizer != null && !speechRecognizerBusy) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, activity3D.getResources()
                        .getString(R.string.speak));

                // Only the best hypothesis is requested, so onResults normally joins a single
                // string.
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                        this.getClass().getPackage().getName());
                speechRecognizerBusy = true;
                speechRecognizer.startListening(intent);
            }
        } catch (Throwable e) {
            Logger.error(e);           
        }
    }

    @Override
    public void stop() {
        //Do nothing !
    }

    public boolean isRecordOn() {
        //Do nothing !
        return false;
    }

    public void destroy() {
        try {
            // If the constructor failed to create the recognizer, this call throws and the catch
            // logs it.
            speechRecognizer.destroy();
        } catch (Throwable e) {
            Logger.error("Speech2Text destroy", e, false);
        }
    }

    class VoiceRecognitionListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle params) {
            // Saves the current volume before lowering it to 0.2, so that onEndOfSpeech or onError
            // can restore it.
            tmpVolume = activity3D.getSoundPlayer().getVolume();
            activity3D.getSoundPlayer().setVolume(0.2f);
            Image micoIco = activity3D.getMicroIco();
            if (micoIco != null) {
                micoIco.setColor(UiConst.MICRO_READY_COLOR);
            }
        }

        @Override
        public void onBeginningOfSpeech() {
            // громкость уже сохранена в onReadyForSpeech
            activity3D.getSoundPlayer().setVolume(0.2f);
            Image micoIco = activity3D.getMicroIco();
            if (micoIco != null) {
                micoIco.setColor(UiConst.MICRO_START_COLOR);
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            activity3D.getSoundPlayer().setVolume(tmpVolume);
            Image micoIco = activity3D.getMicroIco();
            if (micoIco != null) {
                micoIco.setColor(UiConst.MICRO_INACTIVE_COLOR);
            }
            // Clearing busy here lets start run again before onResults delivers the text.
            speechRecognizerBusy = false;
        }

        @Override
        public void onError(int errorCode) {
            activity3D.getSoundPlayer().setVolume(tmpVolume);
            Image micoIco = activity3D.getMicroIco();
            if (micoIco != null) {
                micoIco.setColor(UiConst.MICRO_INACTIVE_COLOR);
            }
            speechRecognizerBusy = false;
        }


        @Override
        public void onResults(Bundle results) {
            if (results != null) {
                // Joins all hypotheses with single spaces; with EXTRA_MAX_RESULTS of 1 this is
                // usually the one phrase, and a missing list sends no message.
                ArrayList<String> str = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (str != null) {
                    StringBuilder messageBuilder = new StringBuilder();
                    for (int i = 0; i < str.size(); i++) {
                        messageBuilder.append(str.get(i));
                        if (i != str.size() - 1) {
                            messageBuilder.append(" ");
                        }
                    }
                    activity3D.setLocationChatMessage(messageBuilder.toString(), false);
                }
            }
            // Cleared even when results are absent, so a null bundle does not block later starts.
            speechRecognizerBusy = false;
        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }
    }
}
