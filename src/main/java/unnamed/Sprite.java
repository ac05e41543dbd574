/*
 * Holds an image together with its cached size and a name used in logs.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Sprite {
	
	public int width;
	public int height;
	public Image image;
	public String name;
	
	public Sprite(){
	}
}
