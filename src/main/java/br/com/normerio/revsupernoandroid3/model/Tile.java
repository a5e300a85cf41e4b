package br.com.normerio.revsupernoandroid3.model;

/**
 * One tile of a fixed-layout page: the page is drawn as a grid of tiles that load one by one.
 * FixedLayoutTileHelper keeps the load state of each.
 */
public class Tile {

	public final int column;
	public final int row;

	public Tile(int column, int row) {
		this.column = column;
		this.row = row;
	}
}
