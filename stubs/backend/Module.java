// Stand-in for the company's server (not a library): a part's endpoints of the backend stand-in.
package backend;

/** A part's endpoints. Backend loads backend.Part1 .. backend.Part12 and backend.Part3b by name if they exist. */
public interface Module {
    void register(Backend b);
}
