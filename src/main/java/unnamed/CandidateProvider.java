package unnamed;

public interface CandidateProvider {
    InputHandler getCandidates();
}
