package com.ixtenix.engine.audio.recording

import android.Manifest
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.EngineHost
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

/**
 * From the app's start: the engine takes the microphone through the activity's audio manager and reads what it
 * hears as frames of 0.1 s scaled to -1..1; only with RECORD_AUDIO granted, and pausing the activity releases it.
 * Runs in a process of its own (see the pom): it needs the app's first start.
 */
@RunWith(RobolectricTestRunner::class)
class MicrophoneStartTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        ShadowAudioRecord.clearSource()
        System.clearProperty("felis.appHosts")
        server.shutdown()
    }

    @Test
    fun theEngineReadsTheMicrophoneOnlyWithThePermission() {
        // The microphone hears a ramp 0, 100, 200, … in every read.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (i * 100 % 32000).toShort()
                return sizeInShorts
            }
        })
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404)
        }
        server.start()
        System.setProperty("felis.appHosts", server.url("/").toString().trimEnd('/'))
        DeviceState.consentGivenInAnEarlierRun()
        DeviceState.online()
        val activity = EngineHost.start()
        EngineHost.engineReady(activity)
        val microphone = activity.getAudioManager()!!

        microphone.acquireMicrophone()
        EngineHost.await(300) { false }
        assertFalse("acquired without the permission", microphone.isMicrophoneAcquired)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        microphone.acquireMicrophone()
        var frame = FloatArray(0)
        assertTrue("a frame read", EngineHost.await { microphone.getData().also { frame = it }.isNotEmpty() })
        assertEquals(44100, microphone.getMicrophoneSampleRate())
        assertEquals(4410, frame.size)
        assertEquals(100 / 32767f, frame[1], 0f)
        assertEquals(3100 / 32767f, frame[31], 0f)

        // The engine pauses and at once resumes recording (both wait for the lock): it records on.
        synchronized(microphone.lock) {
            microphone.pause()
            microphone.resume()
            Thread.sleep(200)
        }
        EngineHost.await(300) { false }
        assertFalse("left paused", microphone.paused)

        EngineHost.controller.pause()
        assertTrue("released on pause", EngineHost.await { !microphone.isMicrophoneAcquired })
    }
}
