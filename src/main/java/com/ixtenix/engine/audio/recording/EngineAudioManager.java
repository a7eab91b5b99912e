package com.ixtenix.engine.audio.recording;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;

import app.engine.helper.EngineHelper;
import app.audio.recording.AudioRecorderTask;
import app.audio.recording.RingBuffer;
import app.events.EventManager;
import app.events.IxbeNiaEventListener;
import app.links.ImageCache;
import f.e.e.permission.PermissionType;

import java.lang.reflect.Array;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives engine events -2 and -1 to suspend and resume recording. The read thread and the ring
 * buffer are shared with the recorder task, which is given this instance.
 */
public class EngineAudioManager implements IxbeNiaEventListener {

	public EngineHelper engineHost;

	public Context context;

	public Object lock = new Object();
	// Takes the lock for pause and resume one at a time, in the order they were called; one thread
	// serves every manager, so a destroyed activity's manager leaves no idle thread behind.
	private static final ExecutorService lockQueue = Executors.newSingleThreadExecutor();
	public Thread readThread;

	public AudioRecord audioRecord;
	public boolean suspended;
    public volatile boolean paused;
	public int sampleRate;
	public int bufferSize;
	/**
	 * buffer used by audio recorder to store pcm recorded data in.
	 * frame size is sampleRate/10, meaning that frame will contain 0.1s worth of data
	 * short[] type means one sample is stored in short (2 bytes)
	 */
	public short[] pcmBuffer;
	public int frameSize;

	public RingBuffer<float[]> dataQueue;
	public AudioManager audioManager;
	
	public volatile boolean microphoneAcquired;
	
	public EngineAudioManager(Context ctx, EngineHelper engineHost) {
		this.engineHost = engineHost;
		context = ctx;
		
		if (bufferSize == 0) {
			final int[] sampleRates = new int[] { 44100, 16000, 8000 };
			// Starts negative so the loop body runs at least once.
			int minBufferSize = -2;
			// Tries rates from highest to lowest and keeps the first one the device accepts. If
			// none is accepted, sampleRate stays 8000 and minBufferSize stays negative.
			for (int i = 0; minBufferSize < 0 && i < sampleRates.length; i++) {
				sampleRate = sampleRates[i];
				minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
			}
			// request at least one second worth of 16-bit mono audio data,
			// rounded up to a multiple of the minimal buffer size
			int oneMBDividedByFive = sampleRate * 10 * 2 / 10;
			if (minBufferSize > oneMBDividedByFive) {
				bufferSize = minBufferSize;
			} else {
				// Example at 44100 Hz with a minimum of 3584 bytes: 88200 / 3584 = 24, plus one is
				// 25, so 25 * 3584 = 89600 bytes.
				bufferSize = (oneMBDividedByFive / minBufferSize + 1)
						* minBufferSize;
			}
		}

		frameSize = sampleRate / 10;
		
		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		
		pcmBuffer = new short[frameSize];
		
		// Five seconds of 0.1 s frames gives 50 slots at every listed rate, for example 44100 * 5
		// / 4410 = 50.
		int bufferArraySize = sampleRate*5/frameSize;
		dataQueue = new RingBuffer<float[]>(float[].class, bufferArraySize);
		
		// -2 suspends recording, -1 resumes it
		EventManager.getInstance().addListener(-2, this);
		EventManager.getInstance().addListener(-1, this);
	}
	
	@Override
	public void onEvent(int type, Object event) {
		switch (type) {
			case -2:{
				synchronized (lock) {
					if (readThread != null) {
						// Interrupting does not clear readThread. startReadThread joins a dead
						// thread before replacing it.
						readThread.interrupt();
					}		
				}
				suspended = true;
				break;
			}
			case -1:{
				// Only clears the flag. Recording restarts only when startReadThread is called
				// again.
				suspended = false;
				break;
			}
			default:{
				throw new IllegalStateException("Unhandeled event in AudioManager: " + type);
			}
		}
	}
	
	public boolean isMicrophoneAvailable() {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
	}
	
	/**
	 * Returns the oldest recorded buffer from the queue, or an empty array when nothing was recorded.
	 */
	public float[] getData() {
		RingBuffer queue = this.dataQueue;
		Object item;
		// Writers must lock this same queue object, or the index checks below can race.
		synchronized (queue) {
			item = queue.buffer[queue.readIndex];
			if (item != null) {
				// The slot is cleared so the same frame is never returned twice.
				queue.buffer[queue.readIndex] = null;
				// The read index never moves past the write index. Once the queue is drained,
				// later calls return an empty array until a new frame is written.
				if (queue.readIndex != queue.writeIndex) {
					queue.readIndex = (queue.readIndex + 1) % queue.buffer.length;
				}
			}
		}
		float[] data = (float[]) item;
		if(data == null){
            return new float[0];
        }
		else {
			return data;
		}
	}

	public boolean resetBuffer() {
		RingBuffer queue = this.dataQueue;
		synchronized (queue) {
			// Allocates a fresh array of the same length and element type. This drops every queued
			// frame at once.
			queue.buffer = (Object[]) Array.newInstance(queue.elementType, queue.buffer.length);
			queue.writeIndex = 0;
			queue.readIndex = 0;
		}
		// Reports microphone ownership, not whether the reset happened.
		return microphoneAcquired;
	}


	public float getDeviceVolume(){
		// Gives a ratio from 0 to 1. For example, 7 of 15 gives about 0.47.
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/(float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public void pause() {
		// The lock is taken on a separate thread, so the caller never blocks while another thread
		// holds it.
		lockQueue.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (EngineAudioManager.this.lock) {
                    EngineAudioManager.this.paused = true;
                }
			}
		});
	}
	
	public void resume() {
		lockQueue.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (EngineAudioManager.this.lock) {
                    EngineAudioManager.this.paused = false;
                    // Wakes one thread waiting on the lock after the flag is cleared.
                    EngineAudioManager.this.lock.notify();
                }
			}
		});
	}

	public void startReadThread(){
		// if suspended don't create any audio recorder thread.
		if (suspended) {
			return;
		}
		if (!engineHost.getPermissionController().hasPermission(PermissionType.MICROPHONE)) {
			return;
		}

		// A dead thread ends quickly on join. A live thread is left running, so at most one reader
		// exists.
		if (readThread != null) {
			// read thread is alive return;
			if (readThread.isAlive()) {
				return;
			} else {
				// read thread is not alive, interrupt it('close' it), so that
				// it gets destroyed before creating a new one
				readThread.interrupt();
				try {
					// join interupted thread ('destroy' it)
					readThread.join();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}

		readThread = new Thread(new AudioRecorderTask(this));
		// set thread name
		readThread.setName("MTTAudioReadThread");
		readThread.start();
	}
	
	public int getMicrophoneSampleRate(){
		return sampleRate;
	}
	
	public void acquireMicrophone() {
		// Posted to the UI thread, so readThread is only replaced from there when this path is
		// used.
		ImageCache.runOnUiThread(this::startReadThread);
	}

	public boolean isMicrophoneAcquired() {
		return microphoneAcquired;
	}
}
