/*
 * Plain record for one expression image: package name and ids, static and gif file names, urls,
 * local and cache paths, ids, description, pinyin and the time it was last committed. Its natural
 * order sorts by lastCommitTime with the newest first, and toString prints every field for
 * logging.
 */
package unnamed;

public class ExpressionIconInfo implements Comparable{

	public String expPackageName;
	public int expPackageId;

	public String expFileName;
	public String gifFileName;
	public boolean isGif=false;
	public int expSource;
	public String desc;
	public String url;
	public String gifUrl;
	public String localPath;
	public String gifLocalPath;
	public String localCachePath;
	public String expId;
	public String qqExpId;
	public long lastCommitTime;
    public int qqExpPkgId;
    public short dictId;
    public String descPinyin;
    public String downloadUrl;
    public String gifDownloadUrl;

    /**
     * All fields keep their defaults: numbers are 0, strings are null and isGif is false.
     */
    public ExpressionIconInfo(){
       
    }
	@Override
	public int compareTo(Object another) {
		// Comparing with any other type throws ClassCastException.
		ExpressionIconInfo o=(ExpressionIconInfo)another;
		return compareByTime(o);
	}

	/**
	 * Reversed order: with times 100 and 200, the item at 100 returns 1 against the item at 200,
	 * so a sort places 200 first, newest to oldest.
	 */
	public int compareByTime(ExpressionIconInfo info){
		if(lastCommitTime<info.lastCommitTime){
			return 1;
		}
		else if(lastCommitTime>info.lastCommitTime){
			return -1;
		}
		else{
			return 0;
		}
	}

	@Override
	public String toString() {
		return "ExpressionIconInfo [expPackageName=" + expPackageName
				+ ", expPackageId=" + expPackageId + ", qqExpPkgId="
				+ qqExpPkgId + ", expFileName=" + expFileName
				+ ", gifFileName=" + gifFileName + ", isGif=" + isGif
				+ ", expSource=" + expSource + ", desc=" + desc + ", url="
				+ url + ", gifUrl=" + gifUrl + ", localPath=" + localPath
				+ ", gifLocalPath=" + gifLocalPath + ", localCachePath="
				+ localCachePath + ", expId=" + expId + ", qqExpId=" + qqExpId
				+ ", lastCommitTime=" + lastCommitTime + ", dictId=" + (int) dictId
				+ ", descPinyin=" + descPinyin + ", downloadUrl=" + downloadUrl
				+ ", gifDownloadUrl=" + gifDownloadUrl + "]";
	}
	
	
}
