/*
 * Holds a name string with its start and end positions; toString prints all three.
 */
package com.sohu.inputmethod.voiceinput.bean;

public class VoiceInputPersonName {
    public int start;
    public int end;
    public String name;

    @Override
    public String toString() {
        return "start === " + start + ", end === " + end + ", name === " + name;
    }
}
