/*
 * Plain holder for a download link, digest and version, whose toString prints each value quoted.
 */
package unnamed;

public class  SensitiveDictData {
    public String downloadUrl;
    public String md5;
    public String version;

    @Override
    public String toString() {
        return "SensitiveDictData{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
