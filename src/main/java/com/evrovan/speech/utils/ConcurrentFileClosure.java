/*
 * Declares an empty package-private class with no members of its own.
 */
package com.evrovan.speech.utils;

class ConcurrentFileClosure {
}
