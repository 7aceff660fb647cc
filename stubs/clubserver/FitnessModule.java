// Part of the club's server stand-in (see ClubServer).
package clubserver;

public class FitnessModule implements ClubServer.Module {
    private final Club club;

    public FitnessModule(Club club) {
        this.club = club;
    }

    @Override
    public void register(ClubServer server) {
    }
}
