/*
 * A DataLoader bound to an FcmRepository, so its data is the interstitial unit.
 */
package app.loader;

import app.repository.FcmRepository;

public class FcmDataLoader extends DataLoader {
    public FcmDataLoader(FcmRepository repository) {
        super(repository);
    }
}
