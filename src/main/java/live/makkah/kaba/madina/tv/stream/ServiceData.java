package live.makkah.kaba.madina.tv.stream;

interface ServiceData {

	 public void OnComplete(boolean completed);
}
