// Part of the club's server stand-in (see ClubServer).
package clubserver;

public class SocialModule implements ClubServer.Module {
    private final Club club;

    public SocialModule(Club club) {
        this.club = club;
    }

    @Override
    public void register(ClubServer server) {
    }
}
