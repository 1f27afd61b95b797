package com.garnolia.solitaire;

import static org.junit.Assert.assertTrue;

import java.io.PrintStream;

/** Records the lines that the native stand-in prints on System.out, so tests can wait for them. */
final class NativeLog extends PrintStream {
	private static final StringBuffer lines = new StringBuffer();

	private NativeLog(PrintStream out) {
		super(out, true);
	}

	@Override
	public void println(String line) {
		lines.append(line).append('\n');
		super.println(line);
	}

	static void clear() {
		if (!(System.out instanceof NativeLog)) {
			System.setOut(new NativeLog(System.out));
		}
		lines.setLength(0);
	}

	static String text() {
		return lines.toString();
	}

	/** Waits up to five seconds for a call that runs on the GL thread. */
	static void await(String expected) throws InterruptedException {
		for (int i = 0; i < 500 && !text().contains(expected); i++) {
			Thread.sleep(10);
		}
		assertTrue(text(), text().contains(expected));
	}
}
