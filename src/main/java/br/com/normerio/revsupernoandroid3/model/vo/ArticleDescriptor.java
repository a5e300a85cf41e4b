package br.com.normerio.revsupernoandroid3.model.vo;

import java.util.List;

public class ArticleDescriptor extends DynamicContentDescriptor {
	/** Product ids that entitle a reader to a protected article. */
	public List<String> productIds;
	/** True when the article is shown scaled to fit the screen. */
	public boolean isFitToScreen;
}
