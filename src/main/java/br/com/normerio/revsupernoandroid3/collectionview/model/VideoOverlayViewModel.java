package br.com.normerio.revsupernoandroid3.collectionview.model;

import br.com.normerio.revsupernoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revsupernoandroid3.model.DynamicContent;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

/**
 * The state of a video overlay of one piece of content in one collection element.
 */
public class VideoOverlayViewModel extends AbstractContentViewModel<VideoOverlay> {

    public VideoOverlayViewModel(VideoOverlay overlay, DynamicContent dynamicContent, CollectionElement collectionElement) {
        super(overlay, dynamicContent, collectionElement);
    }
}
