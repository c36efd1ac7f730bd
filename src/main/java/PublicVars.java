/*
 * Holds shared static state (the midlet, client, connection settings, main screen and alert flag)
 * together with string and array helpers used for display. getTextRows is the main text path: it
 * cuts text into chunks at '|' with Split, then word-wraps each chunk to a pixel width using font
 * measurements. linkListUpdate lets callers drop one slot from a Vector array while keeping later
 * slots in order.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

public class PublicVars {

	public static NepalMessanger mainMidlet;
        public static ircClient ircClient;
        public static String server;
        public static String port;
        public static String channel;
        public static String welcomeMessage="Welcome to mGuff Nepal Messanger|Get More Update at updates.example|Send your feedback at feedback@mail.example";
        public static TabMenuCanvas mainScreen;
        public static boolean showalert=false;
        
        
        
         /**
          * Builds a new array one element shorter: slots before removeIndex keep their position
          * and later slots move down by one. For example, removing index 2 from a 100-slot array
          * puts myAry[3] at newAry[2] and returns 99 slots. An empty input array makes the new
          * size negative and throws.
          */
         public static Vector[] linkListUpdate(int removeIndex,Vector[] myAry){
   
            Vector[] newAry=new Vector[myAry.length-1];
            for (int i=0; i<newAry.length; i++){
              if (i<removeIndex){
                 newAry[i]=myAry[i];
              }else{
                 newAry[i]=myAry[i+1];
              }
            }
            return newAry;

          }
        
        
        /**
         * splitStr is a set of delimiter characters, not a substring, and empty tokens are
         * dropped. So "a||b" split on "|" gives {"a","b"}, and a string of only delimiters gives
         * an empty array.
         */
        public static String[] Split(String str, String splitStr) {
		StringBuffer buf = new StringBuffer();
		Vector vec = new Vector();
		char[] charArray = str.toCharArray();
		for (int i = 0; i < charArray.length; ++i) {
			if (splitStr.indexOf(charArray[i]) != -1) {
				if (buf.length() > 0) {
					vec.addElement(buf.toString());
					buf.setLength(0);
				}
			} else {
				buf.append(charArray[i]);
			}
		}
		if (buf.length() > 0) {
			vec.addElement(buf.toString());
		}
		String[] res = new String[vec.size()];
		for (int i = 0; i < res.length; ++i) {
			res[i] = vec.elementAt(i).toString();
		}
		return res;
	}

	/**
	 * Each '|' chunk starts a new row, and words in a chunk are joined by single spaces while they
	 * fit in rowWidth. With a rowWidth of 50, word widths of 20 each and a space width of 4, the
	 * second word gives 44 and fits, but the third gives 68, so "w1 w2" is emitted and w3 starts
	 * the next row. A single word wider than rowWidth still gets its own row, unbroken.
	 */
	public static String[] getTextRows(String text, Font font, int rowWidth) {
		String[] tempText = Split(text, "|");
		Vector vectorPallet = new Vector();
		for (int chunkCounter = 0; chunkCounter < tempText.length; chunkCounter++) {
			char splitChar = ' ';
			StringBuffer charBuffer = new StringBuffer();
			int beginIndex = 0;
			int endIndex = tempText[chunkCounter].indexOf(splitChar);
			if (endIndex == -1) {
				endIndex = tempText[chunkCounter].length();
			}
			int currentLineWidth = 0, nextWordWidth = 0;
			int spaceWidth = font.stringWidth(" ");
			for (String substring = null; endIndex != -1;) {
				substring = tempText[chunkCounter].substring(beginIndex,
						endIndex);
				nextWordWidth = font.stringWidth(substring);
				currentLineWidth += nextWordWidth;
				if (charBuffer.length() > 0){
					currentLineWidth += spaceWidth;
                                }
				if (charBuffer.length() > 0 && currentLineWidth > rowWidth) {
					vectorPallet.addElement(charBuffer.toString());
					charBuffer = new StringBuffer();
					charBuffer.append(substring);
					currentLineWidth = nextWordWidth;
				} else {
					if (charBuffer.length() > 0){
						charBuffer.append(splitChar);
                                        }
					charBuffer.append(substring);
				}
				// Stops once the last word of the chunk is consumed; otherwise the search would
				// restart past the end of the chunk.
				if (endIndex == tempText[chunkCounter].length()){
							break;
                                }
				beginIndex = endIndex + 1;
				endIndex = tempText[chunkCounter].indexOf(splitChar,
						beginIndex);
				if (endIndex == -1){
					endIndex = tempText[chunkCounter].length();
                                }
			}
			if (charBuffer.length() > 0){
					vectorPallet.addElement(charBuffer.toString());
                        }
			}
		String[] msgArray = new String[vectorPallet.size()];
		vectorPallet.copyInto(msgArray);
		return msgArray;

	}

	/**
	 * Replaces every occurrence of oldCh; the search resumes one past each match, so newStr is
	 * never rescanned even if it contains oldCh.
	 */
	public static String replace(String full, char oldCh, String newStr) {

		int startIndex = 0;
		int index = 0;
		StringBuffer newFull = new StringBuffer();

		while ((index = full.indexOf(oldCh, startIndex)) >= 0) {
			newFull.append(full.substring(startIndex, index));
			newFull.append(newStr);
			startIndex = index + 1;
		}
		newFull.append(full.substring(startIndex));

		return newFull.toString();
	}

}
