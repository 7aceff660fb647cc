// Part of the club's server stand-in (see ClubServer).
package clubserver;

public class CourseModule implements ClubServer.Module {
    private final Club club;

    public CourseModule(Club club) {
        this.club = club;
    }

    @Override
    public void register(ClubServer server) {
    }
}
