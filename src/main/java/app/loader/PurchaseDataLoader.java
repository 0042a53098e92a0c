/*
 * A DataLoader bound to a PurchaseRepository, so its data is the large ad unit.
 */
package app.loader;

import app.repository.PurchaseRepository;

public class PurchaseDataLoader extends DataLoader {
    public PurchaseDataLoader(PurchaseRepository repository) {
        super(repository);
    }
}
