/*
 * A DataLoader bound to a SignInRepository, so its data is the large ad unit.
 */
package app.loader;

import app.repository.SignInRepository;

public class SignInDataLoader extends DataLoader {
    public SignInDataLoader(SignInRepository repository) {
        super(repository);
    }
}
