// Stand-in for the Android Game Development Kit's GameActivity (com.google.androidgamesdk.GameActivity), the
// native-game host activity an engine can run in instead of its player activity. It is not served by the registry
// reached here; the project's code only extends it (activity.fragment.GameFragmentActivity), so this is the plain
// AppCompatActivity the real one builds on, with no native game loop.
package com.google.androidgamesdk;

import androidx.appcompat.app.AppCompatActivity;

public class GameActivity extends AppCompatActivity {
}
