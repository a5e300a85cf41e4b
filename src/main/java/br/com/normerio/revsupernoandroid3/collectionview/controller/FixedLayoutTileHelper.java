/*
 * Pairs one Tile with a mutable load state that starts at NONE; callers read and advance it
 * through the getter and setter.
 */
package br.com.normerio.revsupernoandroid3.collectionview.controller;

import br.com.normerio.revsupernoandroid3.model.Tile;

public class FixedLayoutTileHelper {
	
	public final Tile tile;
	private TileLoadState _loadState = TileLoadState.NONE;
	
	public FixedLayoutTileHelper(Tile tile) {
		this.tile = tile;
	}

	public TileLoadState getLoadState() {
		return _loadState;
	}

	public void setLoadState(TileLoadState _loadState) {
		this._loadState = _loadState;
	}

	public enum TileLoadState {
		NONE,
		TILE_ASSETS_AND_OVERLAYS
	}
}
