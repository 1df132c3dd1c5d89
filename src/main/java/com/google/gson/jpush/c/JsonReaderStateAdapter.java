/*
 * Rewrites a reader's cached peek code in place, turning 13, 12 and 14 into 9, 8 and 10, and
 * throws an IllegalStateException for any other code. The static initializer runs first and builds
 * the four MESSAGES strings that the exception text is made from.
 */
package com.google.gson.jpush.c;

import com.google.gson.jpush.a.a.h;
import com.google.gson.jpush.a.u;

final class JsonReaderStateAdapter extends u {
  /**
   * Filled in slot order 0, 1, 2, 3, and assigned only after the last slot is written.
   */
  private static final String[] MESSAGES;

  static {
    String[] target = new String[4];
    String encoded = "";
    int step = -1;
    String[] all = target;
    int slot = 0;
    outer:
    while (true) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos;
      int decoded;
      if (length <= 1) {
        pos = 0;
        decoded = 0;
      } else {
        pos = 0;
        decoded = 1;
      }
      while (true) {
        if (decoded == 0) {
          int keyPos = pos;
          char[] buffer = chars;
          while (true) {
            char c = buffer[pos];
            int key;
            // The key repeats every five characters, so position 7 uses 7 % 5 = 2, key 32, the
            // same as position 2.
            switch (keyPos % 5) {
              case 0:
                key = 5;
                break;
              case 1:
                key = 87;
                break;
              case 2:
                key = 32;
                break;
              case 3:
                key = 97;
                break;
              default:
                key = 89;
                break;
            }
            buffer[pos] = (char) (key ^ c);
            pos = keyPos + 1;
            if (length != 0) {
              break;
            }
            buffer = chars;
            keyPos = pos;
            pos = length;
          }
          decoded = 1;
          continue;
        }
        if (length <= pos) {
          String value = new String(chars).intern();
          // step picks the next slot: the first pass (step -1) writes slot 0, then steps 0, 1 and
          // 2 write slots 1, 2 and 3, and step 2 ends the loop.
          switch (step) {
            case 0:
              target[slot] = value;
              encoded = "";
              slot = 2;
              target = all;
              step = 1;
              continue outer;
            case 1:
              target[slot] = value;
              slot = 3;
              target = all;
              encoded = "";
              step = 2;
              continue outer;
            case 2:
              target[slot] = value;
              MESSAGES = all;
              break outer;
            default:
              target[slot] = value;
              encoded = "";
              slot = 1;
              target = all;
              step = 0;
              continue outer;
          }
        }
        decoded = 0;
      }
    }
  }

  // Switches a pending name token of the reader to the matching value token.
  @Override
  public final void a(a reader) {
    // An h reader is passed to its own o() method; only other readers have i rewritten here.
    if (reader instanceof h) {
      ((h) reader).o();
    } else {
      int peeked = reader.i;
      // A cached 0 makes it fetch a fresh code through access$5700 before comparing.
      if (peeked == 0) {
        peeked = a.access$5700(reader);
      }
      if (peeked == 13) {
        reader.i = 9;
      } else if (peeked == 12) {
        reader.i = 8;
      } else if (peeked == 14) {
        reader.i = 10;
      } else {
        // The text interleaves MESSAGES 3, 0, 2 and 1 with the reader's f(), access$5800, u() and
        // q() results.
        throw new IllegalStateException(MESSAGES[3] + reader.f() + MESSAGES[0] + a.access$5800(reader) + MESSAGES[2] + reader.u() + MESSAGES[1] + reader.q());
      }
    }
  }
}
