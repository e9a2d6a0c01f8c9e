/*
 * Stand-in for the wheel picker's TextProvider: a small working replacement, not the library's code.
 */
package com.github.gzuliyujiang.wheelview.contract;

/**
 * An item that tells the wheel what text to show for it (instead of toString()).
 */
public interface TextProvider {
    String provideText();
}
