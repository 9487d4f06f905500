/*
 * Pairs a drawable resource name with its integer resource id.
 */
package galtarel.app;

public class DrawableImage {

	String filename;
	int value;
	
		
	public DrawableImage() {
		super();
	}
	
	
}
