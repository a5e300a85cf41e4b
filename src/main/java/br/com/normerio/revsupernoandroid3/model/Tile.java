package br.com.normerio.revsupernoandroid3.model;

/**
 * One tile of a fixed-layout page: the page is drawn as a grid of tiles that load one by one, and
 * FixedLayoutTileHelper keeps the load state of each.
 */
public class Tile {
}
