/*
 * Checks that PauseManager sends pause and unpause only when its outstanding requests change
 * between none and some. The calls show it starts as if one request were held: a request and
 * release make no call, and a further release unpauses.
 */
package com.garnolia.solitaire;

import static org.junit.Assert.assertEquals;

import com.garnolia.solitaire.lib.PauseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PauseManagerTest {
	@Test
	public void onlyTheFirstRequestPausesAndOnlyTheLastReleaseUnpauses() {
		List<String> calls = new ArrayList<>();
		PauseManager manager = new PauseManager(new PauseManager.Pausable() {
			@Override public void pause() { calls.add("pause"); }
			@Override public void unpause() { calls.add("unpause"); }
		});
		manager.requestPause();
		manager.unrequestPause();
		// Still one request held, so nothing has been called.
		assertEquals(0, calls.size());
		manager.unrequestPause();
		manager.requestPause();
		manager.requestPause();
		manager.unrequestPause();
		// The release drops to none and unpauses; the first new request pauses, the second adds
		// nothing and one release still leaves a request.
		assertEquals(Arrays.asList("unpause", "pause"), calls);
		manager.unrequestPause();
		// The last release unpauses again.
		assertEquals(Arrays.asList("unpause", "pause", "unpause"), calls);
	}
}
