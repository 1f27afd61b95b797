/*
 * Stand-in for the Crittercism feedback server, which is not rebuilt: a JSON file in the app's
 * files dir that holds the reported issues ("issues": id, title, description, category, votes,
 * date) and what this user did to them ("userInfo": feedbackId, votedUp, itemFlagged). A missing
 * file is a server with no issues; one that cannot be parsed is a bad answer.
 */
package crittercism.android;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FeedbackServer {
	public static final String FILE_NAME = "feedback.json";

	private FeedbackServer() {
	}

	public static synchronized JSONObject load(Context context) throws IOException, ServerException {
		File file = new File(context.getFilesDir(), FILE_NAME);
		JSONObject data;
		try {
			data = file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
			if (!data.has("issues")) {
				data.put("issues", new JSONArray());
			}
			if (!data.has("userInfo")) {
				data.put("userInfo", new JSONArray());
			}
			// Both parts must be arrays, or the answer is a bad one.
			data.getJSONArray("issues");
			data.getJSONArray("userInfo");
		} catch (JSONException e) {
			throw new ServerException("Bad answer from the feedback server", e);
		}
		return data;
	}

	public static synchronized void save(Context context, JSONObject data) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME));
		try {
			out.write(data.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}
}
