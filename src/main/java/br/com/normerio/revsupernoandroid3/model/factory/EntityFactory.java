package br.com.normerio.revsupernoandroid3.model.factory;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.Banner;
import br.com.normerio.revsupernoandroid3.model.CardTemplate;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.DynamicBanner;
import br.com.normerio.revsupernoandroid3.model.Entity;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.model.Layout;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.model.enums.EntityType;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revsupernoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.DynamicBannerDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.PublicationDescriptor;
import br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import dagger.ObjectGraph;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The one place entities are made. Each getOrCreate method returns the object already known for
 * the descriptor's version (from the shared object cache or the database) or makes a new one,
 * which it injects and post-constructs by putting it into the cache. New objects are not
 * persisted; callers persist them.
 *
 * A known shell is filled in from a full descriptor of its version. Database work: call off the UI
 * thread.
 */
@Singleton
public class EntityFactory {

	@Inject
	ModelObjectCache _modelObjectCache;

	@Inject
	ObjectGraph _applicationGraph;

	@Inject
	public EntityFactory() {
	}

	/**
	 * Makes the kind of entity the descriptor describes.
	 */
	public Entity getOrCreateEntity(EntityDescriptor descriptor) {
		if (descriptor instanceof PublicationDescriptor) {
			return getOrCreatePublication((PublicationDescriptor) descriptor);
		} else if (descriptor instanceof CollectionDescriptor) {
			return getOrCreateFilteredCollection((CollectionDescriptor) descriptor);
		} else if (descriptor instanceof ArticleDescriptor) {
			return getOrCreateArticle((ArticleDescriptor) descriptor);
		} else if (descriptor instanceof DynamicBannerDescriptor) {
			return getOrCreateDynamicBanner((DynamicBannerDescriptor) descriptor);
		} else if (descriptor instanceof LayoutDescriptor) {
			return getOrCreateLayout((LayoutDescriptor) descriptor);
		} else if (descriptor instanceof CardTemplateDescriptor) {
			return getOrCreateCardTemplate((CardTemplateDescriptor) descriptor);
		}
		EntityType type = EntityType.parse(descriptor.entityType);
		if (type == EntityType.BANNER) {
			return getOrCreateBanner(descriptor);
		} else if (type == EntityType.SHARED_RESOURCE) {
			return getOrCreateSharedResource(descriptor);
		}
		throw new IllegalArgumentException("No entity kind for descriptor " + descriptor.entityType + " " + descriptor.entityId);
	}

	/**
	 * True when the version the descriptor describes is already known.
	 */
	public boolean hasEntity(EntityDescriptor descriptor) {
		String type = getTypeName(descriptor);
		return type != null && findEntity(type, Entity.createId(descriptor)) != null;
	}

	public Publication getOrCreatePublication(final PublicationDescriptor descriptor) {
		return getOrCreate(descriptor, Publication.class, Publication.DATABASE_LOCK, new Maker<Publication>() {
			@Override
			public Dao<Publication, String> getDao() throws SQLException {
				return Publication.getDao();
			}

			@Override
			public Publication make() {
				return new Publication(descriptor);
			}
		});
	}

	/**
	 * The publication the project id names, as the reference points at it now. Never throws: a
	 * database failure is logged and gives null.
	 */
	public Publication getOrCreatePublication(String publicationId) {
		try {
			return getOrCreatePublicationReference(publicationId).getCurrent();
		} catch (RuntimeException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to get the publication %s", publicationId);
			return null;
		}
	}

	/**
	 * The reference of the publication the project id names. The first time, it points at a shell
	 * publication (stored at once) that a refresh fills in from the delivery service.
	 */
	public UnversionedReference<Publication> getOrCreatePublicationReference(String publicationId) {
		PublicationDescriptor descriptor = new PublicationDescriptor();
		descriptor.entityType = "publication";
		descriptor.entityId = publicationId;
		descriptor.name = publicationId;
		descriptor.selfHref = "publication/" + publicationId;
		descriptor.latestVersionHref = descriptor.selfHref;
		descriptor.isShell = true;
		synchronized (this) {
			try {
				UnversionedReference<Publication> reference;
				synchronized (UnversionedReference.DATABASE_LOCK) {
					reference = (UnversionedReference<Publication>) UnversionedReference.getDao().queryForId(publicationId);
				}
				if (reference != null) {
					return reference;
				}
				Publication publication = getOrCreatePublication(descriptor);
				publication.persist();
				return getOrCreateUnversionedReference(publicationId, publication);
			} catch (SQLException e) {
				throw new IllegalStateException("Failed to get the publication " + publicationId, e);
			}
		}
	}

	/**
	 * Makes the collection; its first page of elements becomes elements when its chunks are first
	 * read.
	 */
	public FilteredCollection getOrCreateFilteredCollection(final CollectionDescriptor descriptor) {
		return getOrCreate(descriptor, FilteredCollection.class, Collection.DATABASE_LOCK, new Maker<FilteredCollection>() {
			@Override
			public Dao<FilteredCollection, String> getDao() throws SQLException {
				return Collection.getDao();
			}

			@Override
			public FilteredCollection make() {
				return new FilteredCollection(descriptor);
			}
		});
	}

	public Article getOrCreateArticle(final ArticleDescriptor descriptor) {
		return getOrCreate(descriptor, Article.class, Article.DATABASE_LOCK, new Maker<Article>() {
			@Override
			public Dao<Article, String> getDao() throws SQLException {
				return Article.getDao();
			}

			@Override
			public Article make() {
				return new Article(descriptor);
			}
		});
	}

	public DynamicBanner getOrCreateDynamicBanner(final DynamicBannerDescriptor descriptor) {
		return getOrCreate(descriptor, DynamicBanner.class, DynamicBanner.DATABASE_LOCK, new Maker<DynamicBanner>() {
			@Override
			public Dao<DynamicBanner, String> getDao() throws SQLException {
				return DynamicBanner.getDao();
			}

			@Override
			public DynamicBanner make() {
				return new DynamicBanner(descriptor);
			}
		});
	}

	public Banner getOrCreateBanner(final EntityDescriptor descriptor) {
		return getOrCreate(descriptor, Banner.class, Banner.DATABASE_LOCK, new Maker<Banner>() {
			@Override
			public Dao<Banner, String> getDao() throws SQLException {
				return Banner.getDao();
			}

			@Override
			public Banner make() {
				return new Banner(descriptor);
			}
		});
	}

	public SharedResource getOrCreateSharedResource(final EntityDescriptor descriptor) {
		return getOrCreate(descriptor, SharedResource.class, SharedResource.DATABASE_LOCK, new Maker<SharedResource>() {
			@Override
			public Dao<SharedResource, String> getDao() throws SQLException {
				return SharedResource.getDao();
			}

			@Override
			public SharedResource make() {
				return new SharedResource(descriptor);
			}
		});
	}

	/**
	 * Makes the layout and, when the descriptor lists its card templates (embedded, or in its
	 * "cardTemplates" link), joins them to it.
	 */
	public Layout getOrCreateLayout(final LayoutDescriptor descriptor) {
		Layout layout = getOrCreate(descriptor, Layout.class, Layout.DATABASE_LOCK, new Maker<Layout>() {
			@Override
			public Dao<Layout, String> getDao() throws SQLException {
				return Layout.getDao();
			}

			@Override
			public Layout make() {
				return new Layout(descriptor);
			}
		});
		layout.joinCardTemplates(descriptor);
		return layout;
	}

	public CardTemplate getOrCreateCardTemplate(final CardTemplateDescriptor descriptor) {
		return getOrCreate(descriptor, CardTemplate.class, CardTemplate.DATABASE_LOCK, new Maker<CardTemplate>() {
			@Override
			public Dao<CardTemplate, String> getDao() throws SQLException {
				return CardTemplate.getDao();
			}

			@Override
			public CardTemplate make() {
				return new CardTemplate(descriptor);
			}
		});
	}

	/**
	 * The reference for the entity id: the stored one, or a new one pointing at the entity, which
	 * is persisted at once.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends Entity> UnversionedReference<T> getOrCreateUnversionedReference(String entityId, T entity) {
		try {
			UnversionedReference<T> reference;
			synchronized (UnversionedReference.DATABASE_LOCK) {
				reference = (UnversionedReference<T>) UnversionedReference.getDao().queryForId(entityId);
			}
			if (reference == null) {
				reference = new UnversionedReference<T>(entityId, entity);
				_modelObjectCache.put(UnversionedReference.class, entityId, reference);
				reference.persist();
			}
			return reference;
		} catch (SQLException e) {
			throw new IllegalStateException("Failed to get the UnversionedReference " + entityId, e);
		}
	}

	/**
	 * The element of the collection at the index holding the content: the stored one, or a new
	 * one (not persisted).
	 */
	public synchronized CollectionElement getOrCreateCollectionElement(Collection collection, ContentElement<?> contentElement, int index) {
		try {
			CollectionElement element;
			synchronized (CollectionElement.DATABASE_LOCK) {
				element = CollectionElement.getDao().queryBuilder().where()
						.eq("collection", new SelectArg(collection.getId())).and()
						.eq("elementIndex", new SelectArg(index)).and()
						.eq("contentElementId", new SelectArg(contentElement.getId()))
						.queryForFirst();
			}
			if (element == null) {
				element = new CollectionElement(collection, contentElement, index);
				_applicationGraph.inject(element);
				element.postConstruct();
			}
			return element;
		} catch (SQLException e) {
			throw new IllegalStateException("Failed to get the element " + index + " of " + collection, e);
		}
	}

	/**
	 * The stored preview accounts.
	 */
	public List<MasterAccount> getPreflightMasterAccounts() {
		try {
			synchronized (MasterAccount.DATABASE_LOCK) {
				return MasterAccount.getDao().queryForAll();
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load the preflight MasterAccounts");
			return new ArrayList<MasterAccount>();
		}
	}

	/**
	 * The stored entity of the given type name (Entity.getType()) and id, or null when there is
	 * none or it cannot be read.
	 */
	public static Entity<?> findEntity(String type, String id) {
		if (type == null || id == null) {
			return null;
		}
		try {
			switch (type) {
				case "Publication":
					synchronized (Publication.DATABASE_LOCK) {
						return Publication.getDao().queryForId(id);
					}
				case "Collection":
					synchronized (Collection.DATABASE_LOCK) {
						return Collection.getDao().queryForId(id);
					}
				case "Article":
					synchronized (Article.DATABASE_LOCK) {
						return Article.getDao().queryForId(id);
					}
				case "DynamicBanner":
					synchronized (DynamicBanner.DATABASE_LOCK) {
						return DynamicBanner.getDao().queryForId(id);
					}
				case "Banner":
					synchronized (Banner.DATABASE_LOCK) {
						return Banner.getDao().queryForId(id);
					}
				case "Layout":
					synchronized (Layout.DATABASE_LOCK) {
						return Layout.getDao().queryForId(id);
					}
				case "CardTemplate":
					synchronized (CardTemplate.DATABASE_LOCK) {
						return CardTemplate.getDao().queryForId(id);
					}
				case "SharedResource":
					synchronized (SharedResource.DATABASE_LOCK) {
						return SharedResource.getDao().queryForId(id);
					}
				default:
					DpsLog.e(DpsLogCategory.DATABASE, "Unknown entity type %s for %s", type, id);
					return null;
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load %s %s", type, id);
			return null;
		}
	}

	/**
	 * The type name (Entity.getType()) of the entity a descriptor describes, or null.
	 */
	private static String getTypeName(EntityDescriptor descriptor) {
		if (descriptor instanceof PublicationDescriptor) {
			return "Publication";
		} else if (descriptor instanceof CollectionDescriptor) {
			return "Collection";
		} else if (descriptor instanceof ArticleDescriptor) {
			return "Article";
		} else if (descriptor instanceof DynamicBannerDescriptor) {
			return "DynamicBanner";
		} else if (descriptor instanceof LayoutDescriptor) {
			return "Layout";
		} else if (descriptor instanceof CardTemplateDescriptor) {
			return "CardTemplate";
		}
		EntityType type = EntityType.parse(descriptor.entityType);
		if (type == EntityType.BANNER) {
			return "Banner";
		} else if (type == EntityType.SHARED_RESOURCE) {
			return "SharedResource";
		}
		return null;
	}

	private interface Maker<E> {
		Dao<E, String> getDao() throws SQLException;

		E make();
	}

	/**
	 * Finds the version in the cache or the database, or makes it and puts it into the cache
	 * (which injects and post-constructs it). A known shell is updated from a full descriptor,
	 * outside the factory's lock, since the update may make elements through the factory.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private <E extends Entity> E getOrCreate(EntityDescriptor descriptor, Class<E> clazz, Object lock, Maker<E> maker) {
		String id = Entity.createId(descriptor);
		E entity;
		synchronized (this) {
			try {
				Dao<E, String> dao = maker.getDao();
				synchronized (lock) {
					entity = dao.queryForId(id);
				}
				if (entity == null) {
					entity = maker.make();
					_modelObjectCache.put(clazz, id, entity);
					return entity;
				}
			} catch (SQLException e) {
				throw new IllegalStateException("Failed to get " + clazz.getSimpleName() + " " + id, e);
			}
		}
		if (entity.isShell() && !descriptor.isShell) {
			entity.updateWith(null, this, descriptor, false);
		}
		return entity;
	}
}
