/*
 * Drives one capture session through the shared EngineAudioManager. It first retries opening the
 * microphone, then loops: it reads 16-bit PCM into manager.pcmBuffer, scales it to floats and
 * appends a new array to manager.dataQueue under that queue's lock. It blocks on manager.lock
 * while manager.paused is set. When the loop ends it stops and releases the recorder and clears
 * the shared fields.
 */
package app.audio.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ixtenix.engine.audio.recording.EngineAudioManager;

/**
 * Captures the microphone input, converts it to normalized float samples and
 * stores them in the manager's ring buffer.
 */
public class AudioRecorderTask implements Runnable {

    public final EngineAudioManager manager;

    public AudioRecorderTask(EngineAudioManager engineAudioManager) {
        this.manager = engineAudioManager;
    }

    @Override
    public void run() {

        int tries;

        // Makes up to 30 attempts with 100 ms pauses, about 3 seconds in total, in case the
        // microphone is still busy.
        for (tries = 0; tries < 30; tries++) {
            try {
                manager.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        manager.sampleRate,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        manager.bufferSize);

            } catch (final IllegalArgumentException e) {
                // Bad parameters, such as an unsupported sample rate, will not succeed on a retry,
                // so the task ends without recording.
                return;
            }

            if (manager.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                manager.audioRecord.startRecording();
                manager.microphoneAcquired = true;
                break;
            }

            // A recorder that failed to initialize still holds native resources, so it is released
            // before the next attempt.
            manager.audioRecord.release();
            manager.audioRecord = null;

            // we cannot acquire microphone, try again
            // if it is still busy
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                break;
            }
        }

        while (manager.microphoneAcquired) {
            int bufferReadResult = 0;
            // The field is read once so that the null check and the read use the same instance.
            AudioRecord audioRecord = manager.audioRecord;
            if (audioRecord != null) {
                bufferReadResult = audioRecord.read(manager.pcmBuffer, 0, manager.pcmBuffer.length);
                if (bufferReadResult > 0) {
                    float[] pcmData = new float[bufferReadResult];
                    for (int i = 0; i < pcmData.length; i++) {
                        // Scales each sample to about -1..1; for example, 16384 becomes 16384 /
                        // 32767, roughly 0.50.
                        pcmData[i] = manager.pcmBuffer[i] / 32767.0F;
                    }
                    // store the samples, dropping the oldest entry when the buffer is full
                    RingBuffer dataQueue = manager.dataQueue;
                    synchronized (dataQueue) {
                        dataQueue.buffer[dataQueue.writeIndex] = pcmData;
                        dataQueue.writeIndex = (dataQueue.writeIndex + 1) % dataQueue.buffer.length;
                        // Equal indices mean empty, so filling the last free slot moves the read
                        // index on and drops the oldest array. For example, with capacity 4, read
                        // 0 and write 3, write becomes 0 and read becomes 1, which keeps 3 arrays.
                        if (dataQueue.readIndex == dataQueue.writeIndex) {
                            dataQueue.readIndex = (dataQueue.readIndex + 1) % dataQueue.buffer.length;
                        }
                    }
                }
            }

            if (Thread.interrupted()) {
                break;
            }

            // if no data was read, sleep for some time in this thread
            // to minimize cpu usage
            if (bufferReadResult <= 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            }

            // While paused, the task waits until another thread notifies manager.lock; an
            // interrupt during the wait unpauses it and exits.
            synchronized (manager.lock) {
                if (manager.paused) {
                    try {
                        manager.lock.wait();
                    } catch (InterruptedException e1) {
                        manager.paused = false;
                        break;
                    }
                }
            }
        }

        // stop() can throw if the recorder is in a bad state; the catch still releases it, and
        // finally always resets the shared fields.
        if (manager.microphoneAcquired) {
            try {
                if (manager.audioRecord != null) {
                    manager.audioRecord.stop();
                    manager.audioRecord.release();
                }
            } catch (final Exception e) {
                // audio record is in a bad state, just release it
                if (manager.audioRecord != null) {
                    manager.audioRecord.release();
                }
            } finally {
                manager.audioRecord = null;
                manager.microphoneAcquired = false;
            }
        }

    }

}
