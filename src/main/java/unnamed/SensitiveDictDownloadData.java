/*
 * Holds a response code, description and nested dictionary data; toString embeds the data's own
 * toString.
 */
package unnamed;

public class  SensitiveDictDownloadData {
    public String code;
    public String desc;
    public SensitiveDictData data;

    @Override
    public String toString() {
        return "XtcSensitiveDictDownloadData{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", data=" + data +
                '}';
    }
}
