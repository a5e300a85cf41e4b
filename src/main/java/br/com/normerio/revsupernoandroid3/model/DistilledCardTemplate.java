/*
 * Holds a card template's layout resolved into plain numbers: outer and internal size, four
 * borders, margins, padding and background colour, plus nested holders for an image and for a
 * metadata group of up to three text fields. Every field is public and mutable, so the code that
 * fills an instance and the code that reads it share it directly. Each instance creates its
 * distillationComplete signal from the static SignalFactory during construction, so that factory
 * must be injected before any instance is built.
 */
package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.signal.SignalFactory;

import javax.inject.Inject;

public class DistilledCardTemplate {
	public static class DistilledBorder {
		public int stroke;
		public int color;
	}
	public static class DistilledMetadataGroup {
		public int top;
		public int left;
		public int right;
		public int bottom;
		public int width;
		public int height;

		/**
		 * Left at 0 unless the filling code sets a colour.
		 */
		public int backgroundColor = 0;

		public CardTemplate.GroupAlignment align;
		public int paddingTop;
		public int paddingLeft;
		public int paddingRight;
		public int paddingBottom;
		
		/**
		 * The group holds exactly three text-field slots; any of them may stay null.
		 */
		public DistilledTextField field1;
		public DistilledTextField field2;
		public DistilledTextField field3;
	}
	public static class DistilledTextField {
		public int width;

		public int backgroundColor = 0;

		public CardTemplate.TextAlignment align;
		public String fontFace;
		public int fontSize;
		public float letterSpacing;
		public int fontColor;
		public int addedLineHeight;
		public int marginTop;
		public int marginLeft;
		public int marginRight;
		public int marginBottom;
		public int paddingTop;
		public int paddingLeft;
		public int paddingRight;
		public int paddingBottom;
	}
	public static class DistilledTemplateImage {
		public int top;
		public int left;
		public int right;
		public int bottom;
		public int width;
		public int height;
		public boolean isVisible;

		public int backgroundColor = 0;

		public int overlayColor;
	}
	public int width,height;
	public int internalWidth, internalHeight;
	public DistilledBorder borderTop;
	public DistilledBorder borderLeft;
	public DistilledBorder borderRight;
	public DistilledBorder borderBottom;
	
	public int marginTop;
	public int marginLeft;
	public int marginRight;
	public int marginBottom;
	public int paddingTop;
	public int paddingLeft;
	public int paddingRight;
	public int paddingBottom;
	
	public int backgroundColor;

	public DistilledTemplateImage image;
	public DistilledMetadataGroup metadataGroup;
	
	public CardTemplate.CardBlueprint blueprint;
	

	/**
	 * Starts false on every new instance and is only changed by outside code.
	 */
	public boolean initialized = false;
	@Inject
	static SignalFactory _signalFactory;
	/**
	 * This initializer runs inside the constructor; if static injection has not yet set
	 * _signalFactory, it throws a NullPointerException.
	 */
	public SignalFactory.SignalImpl<Void> distillationComplete = _signalFactory.createSignal();
}
