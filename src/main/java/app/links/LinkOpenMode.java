/*
 * Ways a link can be opened; NORMAL means no app-specific handling took place.
 */
package app.links;

public enum LinkOpenMode {
	NORMAL,
	O7MSG,
	O7WARDROBE,
	CHOOSER,
	O7TALKINGAPP
}
