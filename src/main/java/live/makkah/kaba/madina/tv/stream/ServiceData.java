/*
 * Callback whose single method reports whether a task finished.
 */
package live.makkah.kaba.madina.tv.stream;

public interface ServiceData {

	 public void OnComplete(boolean completed);
}
