/*
 * Holds one punctuation request: the source text, the punctuated result, and the milliseconds the
 * native call took, which stays -1 until a successful run fills it.
 */
package com.evrovan.speech.punctuator;

public class ProcessPuncBean {
    private String srcText = "";
    private String convertText = "";
    private long processTime = -1;

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getConvertText() {
        return convertText;
    }

    public void setConvertText(String convertText) {
        this.convertText = convertText;
    }

    public long getProcessTime() {
        return processTime;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }

}
