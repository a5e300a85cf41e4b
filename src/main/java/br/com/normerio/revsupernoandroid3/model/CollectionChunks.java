package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The chunks of one collection's elements, in order. A collection's elements are loaded page by
 * page from its first element on, so they always form a single leading chunk; the merged signal
 * exists for listeners that follow a chunk being merged into another.
 */
public class CollectionChunks implements IChunkList {

	@Inject
	static SignalFactory _signalFactory;

	private final List<ISignalingPagedChunk> _chunks = new ArrayList<ISignalingPagedChunk>();

	private final SignalFactory.SignalImpl<PropertyChange<IChunkList>> _chunkMergedSignal = _signalFactory.createSignal();

	public CollectionChunks(ISignalingPagedChunk leadingChunk) {
		_chunks.add(leadingChunk);
	}

	@Override
	public List<ISignalingPagedChunk> getChunks() {
		synchronized (_chunks) {
			return Collections.unmodifiableList(new ArrayList<ISignalingPagedChunk>(_chunks));
		}
	}

	@Override
	public Signal<PropertyChange<IChunkList>> getChunkMergedSignal() {
		return _chunkMergedSignal;
	}
}
