package com.weltatro.android;

/**
 * Hears the response text of a SubmitDataTask1373231979, null when the post failed.
 */
public interface AsyncTaskCompleteListener1373231979 {
    void onTaskComplete(String result);
}
