/*
 * Refreshes a layout and makes sure every card template it links to exists locally before the
 * layout is stored. processDependencies reads the template descriptors from the layout's links,
 * then loads or creates and persists each one, and starts a background refresh for shell
 * templates. A countdown latch blocks until every template is either refreshed or counted as
 * needing no refresh. Any failure recorded by a worker is then thrown.
 */
package br.com.normerio.revsupernoandroid3.operation.refresh;

import br.com.normerio.revsupernoandroid3.model.CardTemplate;
import br.com.normerio.revsupernoandroid3.model.Layout;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.LinkDescriptor;
import br.com.normerio.revsupernoandroid3.operation.OperationState;
import br.com.normerio.revsupernoandroid3.operation.exceptions.OperationException;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

public class LayoutRefreshOperation extends EntityRefreshOperation {

    @Inject EntityFactory _entityFactory;
    @Inject BackgroundExecutor _executor;
    private final Layout _layout;
    /**
     * Set by worker runnables on failure and read once the latch opens; only the last failure
     * written is kept.
     */
    private Exception _exception;

    public LayoutRefreshOperation(Layout layout) {
        super(layout);
        _layout = layout;
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        LayoutDescriptor desc = (LayoutDescriptor)newDesc;

        LinkDescriptor link = desc.links.get("cardTemplates");
        // Without a cardTemplates link there is nothing to process, and the hook returns at once.
        if (link != null)
        {
            List<CardTemplateDescriptor> cardTemplateDescriptors = (List<CardTemplateDescriptor>)link.otherData.get("cardTemplates");

            // An empty list gives a zero count, so await returns immediately. Example: three
            // templates with one shell give a count of three, two counted down in the loop and one
            // by its worker.
            final CountDownLatch latch = new CountDownLatch(cardTemplateDescriptors.size());

            for (CardTemplateDescriptor cardTemplateDescriptor : cardTemplateDescriptors)
            {
                CardTemplate cardTemplate = _entityFactory.getOrCreateCardTemplate(cardTemplateDescriptor);
                cardTemplate.persist();
                if (cardTemplate.isShell()) {
                    _executor.execute(refreshCardTemplate(cardTemplate, latch));
                } else {
                    latch.countDown();
                }
            }
            // Each countDown happens-before await returns, so failures written by workers are
            // visible when _exception is read.
            latch.await();
            if (_exception != null) {
                throw _exception;
            }
        }
    }

    private Runnable refreshCardTemplate (final CardTemplate template, final CountDownLatch latch)
    {
        return new Runnable() {
            @Override public void run() {
                try{
                    // Starts the template's own refresh and blocks this worker until it ends,
                    // treating any final state other than COMPLETED as a failure.
                    EntityRefreshOperation cardTemplateRefresh = template.refresh();
                    cardTemplateRefresh.waitForCompletion();
                    if (!cardTemplateRefresh.getState().equals(OperationState.COMPLETED)) {
                        _exception = new Exception("Failed to refresh CardTemplate");
                    }
                } catch (InterruptedException e) {
                    _exception = new Exception("CardTemplate update was interrupted", e);
                } catch (OperationException e) {
                    _exception = new Exception("CardTemplate update didn't start correctly", e);
                } catch (RuntimeException e) {
                    _exception = new Exception("Failed to refresh CardTemplate", e);
                } finally {
                    // Counting down in finally releases the waiting layout refresh even when a
                    // catch branch runs or an uncaught error escapes.
                    latch.countDown();
                }
            }
        };
    }

    @Override
    public String getThreadDescription() {
        return _layout.toString();
    }
}
