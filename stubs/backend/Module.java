// Stand-in for the company's server (not a library): a part's endpoints of the backend stand-in.
package backend;

/** A part's endpoints. Backend loads the backend.*Endpoints classes named in Backend.MODULES by name if they exist. */
public interface Module {
    void register(Backend b);
}
